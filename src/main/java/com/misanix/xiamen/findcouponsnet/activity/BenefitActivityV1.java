/*
 * Shows the logged-in agent's earnings report. onCreate finds the views and, when App reports an
 * agent login, shows a progress indicator and requests the report with the agent's id and access
 * token; otherwise it shows a dialog that leads to the agent application screen. The response
 * comes back through onApiResult, which fills the views from the first entry of the returned list
 * via setData.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.AgentEarningBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlertSimple;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;

public class BenefitActivityV1 extends BaseActivity {
    private DialogAlertSimple dialogAlert;
    private UserBean user;
    private Context context;
    /**
     * Views grouped by report section: area1 holds this month's balance and area2 last month's,
     * while area3 to area5 hold this month's, yesterday's and today's budget, each with a fifth
     * view for the order count; views 1 to 4 of every area show the total, self, first-level and
     * second-level amounts.
     */
    private TextView totalAmount, area1Text1, area1Text2, area1Text3, area1Text4, area2Text1, area2Text2, area2Text3, area2Text4,
            area3Text1, area3Text2, area3Text3, area3Text4, area3Text5, area4Text1, area4Text2, area4Text3, area4Text4, area4Text5,
            area5Text1, area5Text2, area5Text3, area5Text4, area5Text5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit_v1);
        context = this;
        user = App.getUser(context);
        initView();
        initDialog();

        // The agent info on user is read only on this branch, where an agent login was reported.
        if (App.isAgentLogin(context)) {
            Progress.show(context, "请稍候");
            HttpApi.getAgentEarning(this, user.getAgentInfo().getId(), user.getAgentInfo().getAccessToken());
        } else {
            // Non-agents never start a request; the dialog's button is their way out.
            dialogAlert.show();
        }
    }

    /**
     * 返回标题
     *
     * @return
     */
    @Override
    public String setTitle() {
        return "收益报表";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        area1Text1 = (TextView) findViewById(R.id.area1_text1);
        area1Text2 = (TextView) findViewById(R.id.area1_text2);
        area1Text3 = (TextView) findViewById(R.id.area1_text3);
        area1Text4 = (TextView) findViewById(R.id.area1_text4);

        area2Text1 = (TextView) findViewById(R.id.area2_text1);
        area2Text2 = (TextView) findViewById(R.id.area2_text2);
        area2Text3 = (TextView) findViewById(R.id.area2_text3);
        area2Text4 = (TextView) findViewById(R.id.area2_text4);

        area3Text1 = (TextView) findViewById(R.id.area3_text1);
        area3Text2 = (TextView) findViewById(R.id.area3_text2);
        area3Text3 = (TextView) findViewById(R.id.area3_text3);
        area3Text4 = (TextView) findViewById(R.id.area3_text4);
        area3Text5 = (TextView) findViewById(R.id.area3_text5);

        area4Text1 = (TextView) findViewById(R.id.area4_text1);
        area4Text2 = (TextView) findViewById(R.id.area4_text2);
        area4Text3 = (TextView) findViewById(R.id.area4_text3);
        area4Text4 = (TextView) findViewById(R.id.area4_text4);
        area4Text5 = (TextView) findViewById(R.id.area4_text5);

        area5Text1 = (TextView) findViewById(R.id.area5_text1);
        area5Text2 = (TextView) findViewById(R.id.area5_text2);
        area5Text3 = (TextView) findViewById(R.id.area5_text3);
        area5Text4 = (TextView) findViewById(R.id.area5_text4);
        area5Text5 = (TextView) findViewById(R.id.area5_text5);

        totalAmount = (TextView) findViewById(R.id.total_amount);
    }

    /**
     * 返回Api调用结果
     *
     * @param isSuccess
     * @param apiEnum
     * @param returnBean
     */
    @Override
    public void onApiResult(boolean isSuccess, ApiEnum apiEnum, ReturnBean returnBean, int requestCode) {
        // The progress indicator is dismissed first, then the data is cast to a list of
        // AgentEarningBean and only its first entry is shown.
        if (isSuccess) {
            switch (apiEnum) {
                case GET_AGENT_EARNING: //合伙人收益报表
                    Progress.dismiss(context);
                    ArrayList<AgentEarningBean> agentEarningBeanList = (ArrayList<AgentEarningBean>) returnBean.getData();
                    setData(agentEarningBeanList.get(0));
                    break;
            }
        } else {
            switch (apiEnum) {
                case GET_AGENT_EARNING: //合伙人收益报表
                    // On failure the indicator closes with an error message and the views are left
                    // unchanged.
                    Progress.dismiss(context, false, "获取报表失败");
                    break;
            }
        }
    }

    /**
     * 设置内容
     *
     * @param agentEarningBean
     */
    private void setData(AgentEarningBean agentEarningBean) {
        // Amounts are concatenated as returned behind a yuan sign, e.g. a month total of 12.5
        // shows as "¥12.5"; only the grand total below goes through StringUtil.getFormatPrice.
        area1Text1.setText("¥" + agentEarningBean.getMonthTotalBalance());
        area1Text2.setText("¥" + agentEarningBean.getMonthSelfBalance());
        area1Text3.setText("¥" + agentEarningBean.getMonthFirstLevelBalance());
        area1Text4.setText("¥" + agentEarningBean.getMonthSecondLevelBalance());

        area2Text1.setText("¥" + agentEarningBean.getLastMonthTotalBalance());
        area2Text2.setText("¥" + agentEarningBean.getLastMonthSelfBalance());
        area2Text3.setText("¥" + agentEarningBean.getLastMonthFirstLevelBalance());
        area2Text4.setText("¥" + agentEarningBean.getLastMonthSecondLevelBalance());

        area3Text1.setText("¥" + agentEarningBean.getMonthTotalBudget());
        area3Text2.setText("¥" + agentEarningBean.getMonthSelfBudget());
        area3Text3.setText("¥" + agentEarningBean.getMonthFirstLevelBudget());
        area3Text4.setText("¥" + agentEarningBean.getMonthSecondLevelBudget());
        // Order counts are shown in parentheses with a unit suffix instead of a currency sign.
        area3Text5.setText("(" + agentEarningBean.getMonthOrders() + "单)");

        area4Text1.setText("¥" + agentEarningBean.getYesterdayTotalBudget());
        area4Text2.setText("¥" + agentEarningBean.getYesterdaySelfBudget());
        area4Text3.setText("¥" + agentEarningBean.getYesterdayFirstLevelBudget());
        area4Text4.setText("¥" + agentEarningBean.getYesterdaySecondLevelBudget());
        area4Text5.setText("(" + agentEarningBean.getYesterdayOrders() + "单)");

        area5Text1.setText("¥" + agentEarningBean.getTodayTotalBudget());
        area5Text2.setText("¥" + agentEarningBean.getTodaySelfBudget());
        area5Text3.setText("¥" + agentEarningBean.getTodayFirstLevelBudget());
        area5Text4.setText("¥" + agentEarningBean.getTodaySecondLevelBudget());
        area5Text5.setText("(" + agentEarningBean.getTodayOrders() + "单)");

        String totalAmountText = StringUtil.getFormatPrice(agentEarningBean.getTotalMoney());
        totalAmount.setText("¥" + totalAmountText);
    }

    /**
     * 初始化成为合伙人窗口
     */
    private void initDialog() {
        dialogAlert = new DialogAlertSimple(context);
        dialogAlert.setCustomMessage("你还不是合伙人，没有收益。立即成为合伙人，享受收益权限。");
        dialogAlert.setButtonText("立即申请");
        // Outside touches and the back key are both disabled, so the button is the only way to
        // close the dialog.
        dialogAlert.setTouchOutsideCancelable(false);
        dialogAlert.setBackEnable(false);
        dialogAlert.setWindowListener(new DialogAlertSimple.OnWindowAlertListener() {
            @Override
            public void onButtonClick() {
                // No extras are passed, and this activity finishes right after calling
                // App.checkUserLogin, whatever that call opens.
                Bundle bundle = null;
                App.checkUserLogin(BenefitActivityV1.this, ApplyAgentActivityV2.class, bundle);
                finish();
            }
        });
    }
}
