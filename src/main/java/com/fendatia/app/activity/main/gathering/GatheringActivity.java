/*
 * Turns taps on an on-screen number pad into a money amount and passes it to ChooseWayActivity.
 * onClick routes each key to onNumber, onDot or onDelete. Each of these edits the text in
 * moneyStr, parses it again into realMoney and redraws moneyNum, so the text and the number stay
 * in step after every key. The gathering button reads only realMoney. The base class's in-action
 * flag blocks repeat launches until onResume clears it.
 */
package com.fendatia.app.activity.main.gathering;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;
import com.fendatia.app.manager.MoneyManager;

/**
 * 收款页面
 *
 * @package com.fendatia.app.activity.main.gathering
 */
public class GatheringActivity extends BaseTitleBarActivity implements View.OnClickListener {
    /**
     * The annotated view fields are used in onCreate right after super.onCreate, so they must
     * already be filled from the layout by that call.
     */
    @ViewDesc(viewId = R.id.text_one)
    public TextView one;
    @ViewDesc(viewId = R.id.text_two)
    public TextView two;
    @ViewDesc(viewId = R.id.text_three)
    public TextView three;
    @ViewDesc(viewId = R.id.text_four)
    public TextView four;
    @ViewDesc(viewId = R.id.text_five)
    public TextView five;
    @ViewDesc(viewId = R.id.text_six)
    public TextView six;
    @ViewDesc(viewId = R.id.text_seven)
    public TextView seven;
    @ViewDesc(viewId = R.id.text_eight)
    public TextView eight;
    @ViewDesc(viewId = R.id.text_nine)
    public TextView nine;
    @ViewDesc(viewId = R.id.text_zero)
    public TextView zero;
    @ViewDesc(viewId = R.id.text_dot)
    public TextView dot;
    @ViewDesc(viewId = R.id.img_delete)
    public ImageView delete;
    @ViewDesc(viewId = R.id.text_money_num)
    public TextView moneyNum;
    @ViewDesc(viewId = R.id.text_gathering)
    public TextView gathering;

    //存放金额
    private StringBuffer moneyStr = new StringBuffer("0");
    //真实金额
    private double realMoney;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.gathering_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_gathering;
    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    public void onClick(View v) {
        // Unknown view ids fall to default and are ignored; every listener registered in onCreate
        // has a case here.
        switch (v.getId()) {
            case R.id.text_one:
                onNumber(1);
                break;

            case R.id.text_two:
                onNumber(2);
                break;

            case R.id.text_three:
                onNumber(3);
                break;

            case R.id.text_four:
                onNumber(4);
                break;

            case R.id.text_five:
                onNumber(5);
                break;

            case R.id.text_six:
                onNumber(6);
                break;

            case R.id.text_seven:
                onNumber(7);
                break;

            case R.id.text_eight:
                onNumber(8);
                break;

            case R.id.text_nine:
                onNumber(9);
                break;

            case R.id.text_dot:
                onDot();
                break;

            case R.id.text_zero:
                onNumber(0);
                break;

            case R.id.img_delete:
                onDelete();
                break;

            case R.id.text_gathering:
                runOnceAction();
                break;
            default:
                break;
        }

    }

    /**
     * Ignores the tap while a launch is pending or when the amount is zero or less. For example,
     * after typing only "0." realMoney is 0.0 and nothing opens.
     */
    private void runOnceAction() {
        if (isInAction()) {
            return;
        }

        if (realMoney <= 0) return;

        // The flag is raised before startActivity so a quick second tap returns at the isInAction
        // check; onResume lowers it when the user comes back.
        setInAction(true);
        Intent intent = new Intent(this, ChooseWayActivity.class);
        Bundle b = new Bundle();
        // "real_money" is the same key that QuickPayActivity and TransferParam read the amount
        // from.
        b.putDouble("real_money", realMoney);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag here lets the gathering button work again after returning from the
        // next screen.
        setInAction(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are set only after super.onCreate, because the view fields are not usable
        // before it.
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
        nine.setOnClickListener(this);
        dot.setOnClickListener(this);
        zero.setOnClickListener(this);
        delete.setOnClickListener(this);
        gathering.setOnClickListener(this);
        MoneyManager.loadRate(this);
    }

    /**
     * 删除最后一位
     */

    private void onDelete() {
        // "0" is the empty state, so delete has nothing to remove.
        if ("0".equals(moneyStr.toString())) {
            return;

        }
        // A single digit such as "7" becomes "0" rather than an empty buffer. This keeps moneyStr
        // never empty, so Double.valueOf always has text to parse.
        if (moneyStr.length() == 1) {
            moneyStr.deleteCharAt(0);
            moneyStr.append("0");
        } else {
            moneyStr.deleteCharAt(moneyStr.length() - 1);
            // A dot left at the end is removed too, so "12.5" goes to "12." and then to "12" in
            // one delete.
            if (moneyStr.indexOf(".") == (moneyStr.length() - 1)) {
                moneyStr.deleteCharAt(moneyStr.length() - 1);

            }
        }
        // If parsing fails, realMoney keeps its previous value and the error is only logged.
        try {
            realMoney = Double.valueOf(moneyStr.toString());
        } catch (Exception e) {
            Log.e("-----1", "e=" + e);
        }
        moneyNum.setText(moneyStr);


    }

    /**
     * 小数点
     */
    private void onDot() {
        // Caps the text at 11 characters, since the check is greater than 10, the same cap
        // onNumber uses.
        if (moneyStr.length() > 10) {
            return;
        }
        // Only one dot is allowed. "5" becomes "5.", which Double.valueOf reads as 5.0, so
        // realMoney does not change.
        if (moneyStr.indexOf(".") < 0) {
            moneyStr.append(".");
        }
        try {
            realMoney = Double.valueOf(moneyStr.toString());
        } catch (Exception e) {
            Log.e("-----1", "e=" + e);
        }
        moneyNum.setText(moneyStr);
    }


    private void onNumber(int number) {
        // Once the text is longer than 10 characters, every further digit is dropped.
        if (moneyStr.length() > 10) {
            return;
        }
        if (moneyStr.indexOf(".") >= 0) {
            // Allows at most two decimals. "3.4" gives 3 - 1 = 2, so a digit is accepted; "3.45"
            // gives 4 - 1 = 3, so it is rejected.
            if ((moneyStr.length() - moneyStr.indexOf("."))>=3) {
                return;
            }
        }
        // A lone leading "0" is replaced, so pressing 5 on "0" gives "5", and pressing 0 gives "0"
        // again. "0." is not equal to "0", so it becomes "0.5".
        if ("0".equals(moneyStr.toString())) {
            moneyStr.deleteCharAt(0);
        }
        moneyStr.append(number);
        try {
            realMoney = Double.valueOf(moneyStr.toString());
        } catch (Exception e) {
            Log.e("-----1", "e=" + e);
        }
        moneyNum.setText(moneyStr);
    }

}
