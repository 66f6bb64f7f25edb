/*
 * Decides what happens after a successful login, based on where the login started (srcType) and,
 * for financing and transfer flows, which setup step the member still lacks (memberStep). Each
 * branch that acts opens the next screen, sets RESULT_OK and finishes the calling activity, so the
 * login screen closes and its caller sees success. The setup-step screens get srcType and srcId in
 * their intent, so they know which flow and item they were reached from.
 */
package com.galnodex.android.stock.util;

import android.app.Activity;
import android.content.Intent;

import com.galnodex.android.stock.activity.EntrustActivity;
import com.galnodex.android.stock.activity.FinancialConfirmActivity;
import com.galnodex.android.stock.activity.MainActivity;
import com.galnodex.android.stock.activity.TransferConfirmActivity;
import com.galnodex.android.stock.activity.VerifyBankCardActivity;
import com.galnodex.android.stock.activity.VerifyNameActivity;
import com.galnodex.android.stock.activity.WebActivity;
import com.galnodex.android.stock.activity.WithdrawPasswordSetActivity;
import com.galnodex.android.stock.module.api.Response;
import com.galnodex.android.stock.module.constant.MemberStep;
import com.galnodex.android.stock.module.constant.SrcType;

public final class LoginUtils {

    /**
     * 登录成功处理
     *
     * @param activity   Activity
     * @param response   Response
     * @param srcType    int
     * @param srcId      long
     * @param memberStep int
     */
    public static void loginSuccess(Activity activity, Response response, int srcType, long srcId, int memberStep) {
        // srcType values that have no case here, such as SRC_MATCH and SRC_WITHDRAW, reach the
        // default branch and only show the server message.
        switch (srcType) {
            // 正常登录, 返回主页
            case SrcType.SRC_MAIN: {
                Intent intent = new Intent(activity, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front, closes
                // the screens above it and hands this intent to that instance instead of creating
                // a new one; the "index" extra carries TAB_MYSPACE for it to read.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("index", MainActivity.TAB_MYSPACE);
                activity.startActivity(intent);
                // setResult comes before finish because a result set after the activity finishes
                // does not reach the caller.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
            break;
            // 仅提示操作成功
            case SrcType.SRC_NORMAL: {
                // Shows the message carried by the response; this branch and the default branch
                // are the only ones that read response.
                AppUtils.showToast(activity, response.getMessage());
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
            break;
            case SrcType.SRC_FINANCIAL: {
                // Only memberStep values 0, 1, 2 and 4 have a case; any other value does nothing,
                // which leaves the login screen open with no result set.
                switch (memberStep) {
                    case MemberStep.COMPLETE: {
                        // Setup is complete, so the financing confirmation screen opens directly;
                        // it gets only srcId, with no SRC_TYPE.
                        Intent intent = new Intent(activity, FinancialConfirmActivity.class);
                        intent.putExtra("srcId", srcId);
                        activity.startActivity(intent);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    break;
                    case MemberStep.VERIFY_NAME: {
                        // The member still lacks a step, so that step's screen opens, tagged with
                        // SRC_FINANCIAL and srcId so it knows which flow and item it was reached
                        // from.
                        Intent intent = new Intent(activity, VerifyNameActivity.class);
                        intent.putExtra(SrcType.SRC_TYPE, SrcType.SRC_FINANCIAL);
                        intent.putExtra("srcId", srcId);
                        activity.startActivity(intent);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    break;
                    case MemberStep.ADD_BANK_CARD: {
                        Intent intent = new Intent(activity, VerifyBankCardActivity.class);
                        intent.putExtra(SrcType.SRC_TYPE, SrcType.SRC_FINANCIAL);
                        intent.putExtra("srcId", srcId);
                        activity.startActivity(intent);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    break;
                    case MemberStep.SET_TRANS_PWD: {
                        Intent intent = new Intent(activity, WithdrawPasswordSetActivity.class);
                        intent.putExtra(SrcType.SRC_TYPE, SrcType.SRC_FINANCIAL);
                        intent.putExtra("srcId", srcId);
                        activity.startActivity(intent);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    break;
                    default:
                        break;
                }
            }
            break;
            case SrcType.SRC_TRANSFER: {
                // Routes by step in the same way as the financing branch, but uses
                // TransferConfirmActivity for a complete member and SRC_TRANSFER as the tag for
                // the step screens.
                switch (memberStep) {
                    case MemberStep.COMPLETE: {
                        Intent intent = new Intent(activity, TransferConfirmActivity.class);
                        intent.putExtra("srcId", srcId);
                        activity.startActivity(intent);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    break;
                    case MemberStep.VERIFY_NAME: {
                        Intent intent = new Intent(activity, VerifyNameActivity.class);
                        intent.putExtra(SrcType.SRC_TYPE, SrcType.SRC_TRANSFER);
                        intent.putExtra("srcId", srcId);
                        activity.startActivity(intent);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    break;
                    case MemberStep.ADD_BANK_CARD: {
                        Intent intent = new Intent(activity, VerifyBankCardActivity.class);
                        intent.putExtra(SrcType.SRC_TYPE, SrcType.SRC_TRANSFER);
                        intent.putExtra("srcId", srcId);
                        activity.startActivity(intent);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    break;
                    case MemberStep.SET_TRANS_PWD: {
                        Intent intent = new Intent(activity, WithdrawPasswordSetActivity.class);
                        intent.putExtra(SrcType.SRC_TYPE, SrcType.SRC_TRANSFER);
                        intent.putExtra("srcId", srcId);
                        activity.startActivity(intent);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    break;
                    default:
                        break;
                }
            }
            break;
            case SrcType.SRC_TRADINGZONE_TOWEB: { //交易圈登录成功跳转到web页
                Intent intent = new Intent(activity, WebActivity.class);
                // url and title are copied from the intent that opened the login screen;
                // getStringExtra gives null for either one when it is missing.
                intent.putExtra("url", activity.getIntent().getStringExtra("url"));
                intent.putExtra("title", activity.getIntent().getStringExtra("title"));
                activity.startActivity(intent);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
            break;
            case SrcType.SRC_TRADINGZONE_TOENTRUST: { //交易圈登录成功跳转到委托页面
                Intent intent = new Intent(activity, EntrustActivity.class);
                // srcId is sent as the String "id" that EntrustActivity reads. "type" falls back to 0
                // when the opening intent lacks it.
                intent.putExtra("id", String.valueOf(srcId));
                intent.putExtra("type", activity.getIntent().getIntExtra("type", 0));
                activity.startActivity(intent);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
            break;
            default: {
                // Fallback for every other srcType: it acts like SRC_NORMAL, showing the response
                // message and closing with RESULT_OK.
                AppUtils.showToast(activity, response.getMessage());
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
            break;
        }
    }
}
