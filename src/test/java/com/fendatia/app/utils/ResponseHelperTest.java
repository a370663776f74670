package com.fendatia.app.utils;

import com.dalretia.base.GenericResponse;
import com.fendatia.app.AppManager;
import com.fendatia.app.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;

/** The reply check the list and reply jobs make before they read a REST reply. */
@RunWith(RobolectricTestRunner.class)
public class ResponseHelperTest {

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    /** No reply at all (an empty body maps to none) is a failure, not a crash. */
    @Test
    public void missingReplyIsNotValid() {
        AppManager.initSpace(RuntimeEnvironment.getApplication());
        assertFalse(ResponseHelper.isValidateResponse((GenericResponse) null, true));
    }
}
