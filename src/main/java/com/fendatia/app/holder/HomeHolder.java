/*
 * One tile of the home grid shows an icon and a product name, and a tap may open the screen class
 * stored on the item. A tap first asks AppManager whether to go on. It then opens startClass only
 * when both isAble and isShow equal "00"; any other values show a short toast instead.
 */
package com.fendatia.app.holder;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.AppManager;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseRecyclerHolder;
import com.fendatia.app.pojo.MainItem;
import com.fendatia.app.utils.ToastUtils;

import es.dmoral.toasty.Toasty;

public class HomeHolder extends BaseRecyclerHolder<MainItem> {

    @ViewDesc(viewId = R.id.img_item)
    public ImageView imgItem;
    @ViewDesc(viewId = R.id.text_item)
    public TextView textItem;
    private MainItem mainItem;

    public HomeHolder(final Context context, View itemView) {
        super(context, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false answer ends the click with no launch and no toast.
                if (!AppManager.continueWhileOnClickHomeItem(mainItem)) return;
                try {
                    Logger.d(mainItem);
                    if (mainItem.isAble.equals("00") && mainItem.isShow.equals("00")) {
                        Intent intent = new Intent(context, mainItem.startClass);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show(Toasty.normal(context, "敬请期待"), 500);
                    }
                } catch (Exception e) {
                    // Any exception, such as a null flag or a class that cannot be started, is
                    // logged and swallowed so a failing tap does not crash the home screen.
                    Log.e("-----1", "e=" + e);
                }
            }
        });
    }

    @Override
    public void inViewBind(MainItem mainItem) {
        this.mainItem = mainItem;
        imgItem.setImageResource(mainItem.imgId);
        textItem.setText(mainItem.productName);
    }
}
