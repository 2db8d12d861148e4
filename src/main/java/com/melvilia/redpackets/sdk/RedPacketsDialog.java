/*
 * Shows the red-packet screen as a dialog. onCreate binds views, attaches click handlers, installs
 * an adapter over taskInfoList and then requests the balance. The response fills the header texts,
 * the rule text, the withdraw-all icon and the list; when no entries arrive, the rule text takes
 * the list's place. Every withdrawal, for all or for one row, goes through withdraw, which toasts
 * the server message and reloads the data on success. The help button toggles an overlay that
 * hides again when tapped.
 */
package com.melvilia.redpackets.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvilia.ad.openapi.DyAdApi;
import com.melvilia.redpackets.R;
import com.melvilia.redpackets.open.DyRedApi;
import com.melvilia.redpackets.sdk.http.CallBackUtil;
import com.melvilia.redpackets.sdk.utils.DialogSafeUtils;
import com.melvilia.redpackets.sdk.utils.JSONUtils;
import com.melvilia.redpackets.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红包页面
 */

public class RedPacketsDialog extends Dialog {
    private ImageView closeIv, allWithdrawIv, askIv, makeIngotIv;
    private TextView myIngotsTv, myMoneyTv, faqTv, dyRuleTv;
    private View parentLayout;
    private ListView listView;
    /**
     * Shared with RedAdapter, which reads it on every getCount and getView; each successful
     * response clears and refills it before notifyDataSetChanged.
     */
    private List<RedTaskInfo> taskInfoList = new ArrayList<>();
    private RedAdapter redAdapter;
    private String ingotsCash;
    private String ingotsMoney;
    /**
     * Holds withdraw_button_status from the last response: 1 selects the withdraw-all image, any
     * other value the already-withdrawn image.
     */
    private int withdrawStatus;
    /**
     * HTML rule text from the server, shown in faqTv and also in dyRuleTv when the list is empty.
     */
    private String configRule;

    /**
     * Must run after setContentView, since findViewById searches the dialog's content view. faqTv
     * is made scrollable so rule text longer than the view can still be read.
     */
    private void initView() {
        parentLayout = findViewById(R.id.dy_red_parent_layout);
        listView = findViewById(R.id.dy_red_list_view);
        myIngotsTv = findViewById(R.id.dy_my_ingots_tv);
        myMoneyTv = findViewById(R.id.dy_my_money_tv);
        allWithdrawIv = findViewById(R.id.dy_red_all_withdraw_iv);
        askIv = findViewById(R.id.dy_red_ask_iv);
        faqTv = findViewById(R.id.dy_faq_tv);
        makeIngotIv = findViewById(R.id.dy_make_ingot_iv);
        closeIv = findViewById(R.id.dy_red_close_iv);
        dyRuleTv = findViewById(R.id.dy_rule_tv);
        //支持滚动
        faqTv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void initListener() {
        // Passes category "all" and no config id, so AllApi sends category instead of config_id.
        allWithdrawIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //全部提现
                withdraw(null, "all");
            }
        });
        askIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help button toggles the overlay both ways between VISIBLE and GONE.
                parentLayout.setVisibility(parentLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the overlay itself only hides it, which gives the user a second way to
                // close the help.
                if(parentLayout.getVisibility() == View.VISIBLE) {
                    parentLayout.setVisibility(View.GONE);
                }
            }
        });
        makeIngotIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog first, then asks DyAdApi to open its ad list for the uid
                // stored through DyRedApi.setToken.
                RedPacketsDialog.this.dismiss();
                DyAdApi.getDyAdApi().jumpAdList(getContext(), DyRedApi.getInstance().getUid(), 0);
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedPacketsDialog.this.dismiss();
            }
        });

    }


    /**
     * Needs listView from initView. It creates the adapter before getIngotsList runs, so the
     * response's notifyDataSetChanged has an adapter to call.
     */
    private void initData() {
        taskInfoList = new ArrayList<>();
        redAdapter = new RedAdapter();
        listView.setAdapter(redAdapter);
    }


    public RedPacketsDialog(Context context) {
        super(context, R.style.DyRedDialogStyle);
    }


    /**
     * Each call builds a new dialog and shows it through DialogSafeUtils; views and data load
     * later, in onCreate.
     */
    public static void show(Activity activity, String token) {
        RedPacketsDialog dialog = new RedPacketsDialog(activity);
        DialogSafeUtils.showDialogSafely(activity, dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps are ordered: the layout before view lookup, the views before listeners and
        // adapter, and the adapter before the request whose callback fills it.
        setContentView(R.layout.dy_red_packets_layout);
        // The dialog can be dismissed by tapping outside it or by pressing back.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
        initListener();
        initData();
        getIngotsList();
    }

    /**
     * 查询红包相关参数
     */
    private void getIngotsList() {
        AllApi.getIngotsList(new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                // A failed request only toasts the error, so the previously shown values stay on
                // screen.
                ToastUtils.showShort(getContext(), errorMessage);
            }

            @Override
            public void onResponse(String response) {
                // A response the server marks as not OK only toasts its message and changes
                // nothing.
                if(JSONUtils.isResponseOK(response)) {
                    JSONObject jsonObject = JSONUtils.formatJSONObjectWithData(response);
                    // The opt lookups give "" or 0 for missing keys, so a missing
                    // withdraw_button_status falls through to the already-withdrawn image.
                    ingotsCash = jsonObject.optString("ingots_cash");
                    ingotsMoney = jsonObject.optString("ingots_money");
                    withdrawStatus = jsonObject.optInt("withdraw_button_status");
                    configRule = jsonObject.optString("config_rule");
                    //赋值
                    myIngotsTv.setText(ingotsCash);
                    // For example, ingots_money "1.5" shows "(约1.5元)".
                    myMoneyTv.setText(String.format("(约%s元)", ingotsMoney));
                    // An empty rule leaves the previous faqTv text in place.
                    if(!TextUtils.isEmpty(configRule)) {
                        faqTv.setText(Html.fromHtml(configRule));
                    }
                    if(withdrawStatus == 1) {
                        allWithdrawIv.setImageResource(R.mipmap.dy_red_all_withdraw);
                    } else {
                        allWithdrawIv.setImageResource(R.mipmap.dy_red_already_withdraw);
                    }
                    JSONArray configArr = jsonObject.optJSONArray("config_arr");
                    // Cleared before refilling, so a reload after a withdrawal does not append
                    // duplicate rows.
                    taskInfoList.clear();
                    // A non-empty config_arr shows the list and hides the rule view; a missing or
                    // empty array shows the rule text in place of the list.
                    if(configArr != null && configArr.length() > 0) {
                        dyRuleTv.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                         for (int i = 0; i < configArr.length(); i++) {
                             RedTaskInfo taskInfo = RedTaskInfo.builder(configArr.optJSONObject(i));
                             taskInfoList.add(taskInfo);
                         }
                    } else {
                        if(!TextUtils.isEmpty(configRule)) {
                            dyRuleTv.setText(Html.fromHtml(configRule));
                        }
                        listView.setVisibility(View.GONE);
                        dyRuleTv.setVisibility(View.VISIBLE);
                    }
                    // Runs in both branches, so an empty array also removes the old rows from the
                    // screen.
                    redAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(getContext(), JSONUtils.getMessage(response));
                }
            }
        });
    }

    /**
     * 提现
     */
    private void withdraw(String configId, String category) {
        // The server message is toasted whether or not the withdrawal succeeded; only success
        // triggers a full reload of the balance and list.
        AllApi.fastWithdraw(configId, category, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                ToastUtils.showShort(getContext(), errorMessage);
            }

            @Override
            public void onResponse(String response) {
                // The toast comes before the status check, so a rejected request still shows the
                // server's reason.
                ToastUtils.showShort(getContext(), JSONUtils.getMessage(response));
                if(JSONUtils.isResponseOK(response)) {
                    getIngotsList();
                }
            }
        });
    }

    /**
     * Renders taskInfoList rows and uses the row position as the item id.
     */
    class RedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return taskInfoList.size();
        }

        @Override
        public RedTaskInfo getItem(int i) {
            return taskInfoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if(view == null) {
                // Reuses the recycled row when given one; the child views are still looked up on
                // every bind.
                view = getLayoutInflater().inflate(R.layout.dy_red_packets_listview_item, viewGroup, false);
            }
            TextView redTv, redContentTv, withdrawTv;
            ProgressBar progressBar;
            redTv = view.findViewById(R.id.dy_red_tv);
            redContentTv = view.findViewById(R.id.dy_ingots_content_tv);
            progressBar = view.findViewById(R.id.dy_progress_bar);
            withdrawTv = view.findViewById(R.id.dy_withdraw_tv);
            final RedTaskInfo redTaskInfo = taskInfoList.get(i);
            redTv.setText(redTaskInfo.getMoney() + "元");
            redContentTv.setText(redTaskInfo.getIngotsContent());
            // Progress is ingotsCash*100/ingots, truncated to int: 30 of 120 gives 25, and 1 of 3
            // gives 33. When ingots is 0 or NaN, the > 0 check fails and progress is 0.
            progressBar.setProgress(redTaskInfo.getIngots() > 0 ? (int) (redTaskInfo.getIngotsCash() * 100 / redTaskInfo.getIngots()) : 0);
            withdrawTv.setText(redTaskInfo.getWithdrawStr());
            // Withdraw statuses 0 and 1 share the _nor background; any other status gets the _bg
            // one.
            withdrawTv.setBackgroundResource((redTaskInfo.getWithdrawStatus() == 0 || redTaskInfo.getWithdrawStatus() == 1) ? R.drawable.dy_red_second_withdraw_nor : R.drawable.dy_red_second_withdraw_bg);
            // The listener is set again on every bind, so a recycled row's button acts on the row
            // now shown and not the one it held before.
            withdrawTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row id with a null category, so AllApi sends config_id for this
                    // single entry.
                    withdraw(redTaskInfo.getId(), null);
                }
            });
            return view;
        }
    }
}
