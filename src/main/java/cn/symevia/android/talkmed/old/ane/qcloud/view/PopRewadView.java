/*
 * Shows a centered reward dialog where the user picks one of four fixed amounts or types an
 * amount, then checks it against the stored available score before sending it on. The constructor
 * builds the dialog and wires all listeners once. Taps on the buttons or the input go through
 * updateSelection, which records the choice in selectedView, and the confirm button turns that
 * choice into an amount. When the amount fits the score, it is passed to TempClass.handleCommand
 * under "rewadevent" and the dialog is cancelled; otherwise a toast is shown and the dialog stays
 * open. Layouts, ids and drawables are all looked up by name at run time through ANEUtils.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.TempClass;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;

public class PopRewadView {

    public Context context;
    public ANEDialog dialog;
    public View decorView;

    //当前被选中的按钮或编辑框
    public View selectedView;
    public Button amountButton1;
    public Button amountButton2;
    public Button amountButton3;
    public Button amountButton4;

    //自定义金额编辑框
    public EditText customAmountInput;

    public Button confirmButton;

    public PopRewadView(Context context){
        this.context = context;
        initViews();
    }

    public final void initViews(){

        // The null check stops the dialog and its listeners from being built twice if initViews is
        // called again.
        if (dialog == null) {
            dialog = new ANEDialog(context, ANEUtils.getResourceId(context.getPackageName(), "style", "popupview_dialog"),"rewadclose");
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(ANEUtils.getResourceId(context.getPackageName(), "layout", "pop_rewad_view"));
            Window window = dialog.getWindow();
            decorView = window.getDecorView();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);

            TextView tv = decorView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "textView1"));
            // The score is read only here, so the text shows the value at construction and does
            // not change on later show2 calls.
            tv.setText("您目前还有 "+PreferencesFactory.getsUserPreferences().getUserAvailatalscore()+" 积分");

            amountButton1 = decorView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "rewadbtn1"));
            amountButton2 = decorView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "rewadbtn2"));
            amountButton3 = decorView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "rewadbtn3"));
            amountButton4 = decorView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "rewadbtn4"));
            customAmountInput = decorView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "editText1"));

            amountButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateSelection(view);
                }
            });

            amountButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateSelection(view);
                }
            });

            amountButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   updateSelection(view);
                }
            });

            amountButton4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateSelection(view);
                }
            });

            customAmountInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateSelection(view);
                }
            });

            // Send or Enter is consumed here without submitting anything; only the confirm button
            // sends an amount.
            customAmountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // 判断是否按下发送键或回车键
                    if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        return true; // 返回true表示事件已被处理
                    }
                    return false; // 返回false表示事件未被处理
                }
            });

            confirmButton = decorView.findViewById(ANEUtils.getResourceId(context.getPackageName(), "id", "enterbtn"));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // -1 marks "no amount". It stays that way when nothing has been tapped yet
                    // (selectedView still null) or when the custom input is empty.
                    int tIcons = -1;

                    // The fixed buttons map to 1, 5, 10 and 50. For example, with button 3
                    // selected and a score of 8, 10 exceeds 8 and the shortfall toast is shown;
                    // with a score of 12, "10" is sent.
                    if (selectedView == amountButton1) {
                        tIcons = 1;
                    } else if (selectedView == amountButton2) {
                        tIcons = 5;
                    } else if (selectedView == amountButton3) {
                        tIcons = 10;
                    } else if (selectedView == amountButton4) {
                        tIcons = 50;
                    } else if (selectedView == customAmountInput) {
                        if(customAmountInput.getText() != null && customAmountInput.getText().toString().length() > 0){
                            // Non-numeric text or a value past int range leaves it at -1.
                            // A typed 0 or negative number passes the -1 test, since only
                            // exactly -1 is rejected.
                            try {
                                tIcons = Integer.parseInt(customAmountInput.getText().toString());
                            } catch (NumberFormatException e) {
                                tIcons = -1;
                            }
                        }
                    }

                    if (tIcons == -1) {
                        Toast.makeText(context, "您没有选择或输入金额", Toast.LENGTH_SHORT).show();
                    } else {
                        // The score is read again at confirm time, so this check can differ from
                        // the number shown in the text.
                        if(PreferencesFactory.getsUserPreferences().getUserAvailatalscore() < tIcons){

                            Toast.makeText(context, "您当前的T币不足", Toast.LENGTH_SHORT).show();

                        }else {

                            // After sending, cancel closes the dialog. show2 can reopen the same
                            // instance with its last selection kept.
                            TempClass.handleCommand("rewadevent", Integer.toString(tIcons));
                            dialog.cancel();

                        }
                    }
                }
            });
        }
    }

    /**
     * Makes newSelectedView the single chosen control: every other amount button gets the plain
     * shape, and a chosen button gets the highlight shape. It needs initViews to have found all
     * five views first.
     */
    public final void updateSelection(View newSelectedView) {
        // 重置未选中按钮的背景
        if (amountButton1 != newSelectedView) {
            amountButton1.setBackgroundResource(ANEUtils.getResourceId(context.getPackageName(), "drawable", "tk_rewad_select_shape"));
        }
        if (amountButton2 != newSelectedView) {
            amountButton2.setBackgroundResource(ANEUtils.getResourceId(context.getPackageName(), "drawable", "tk_rewad_select_shape"));
        }
        if (amountButton3 != newSelectedView) {
            amountButton3.setBackgroundResource(ANEUtils.getResourceId(context.getPackageName(), "drawable", "tk_rewad_select_shape"));
        }
        if (amountButton4 != newSelectedView) {
            amountButton4.setBackgroundResource(ANEUtils.getResourceId(context.getPackageName(), "drawable", "tk_rewad_select_shape"));
        }
        // 选中按钮时禁用编辑框焦点并高亮按钮，选中编辑框时恢复其焦点
        if (newSelectedView != customAmountInput) {
            customAmountInput.setFocusable(false);
            customAmountInput.setFocusableInTouchMode(false);
            newSelectedView.setBackgroundResource(ANEUtils.getResourceId(context.getPackageName(), "drawable", "tk_fileitem_select_tk_shape"));
        } else {
            customAmountInput.setFocusableInTouchMode(true);
            customAmountInput.setFocusable(true);
        }

        // 设置新的选中按钮或编辑框
        selectedView = newSelectedView;
    }

    /**
     * Relies on the dialog built in the constructor; each call reopens it with its earlier state.
     */
    public void show2(){
        dialog.show();
    }
}
