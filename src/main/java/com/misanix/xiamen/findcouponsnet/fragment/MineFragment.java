/*
 * Shows the user's profile page: phone number, points, money saved, balance and the membership
 * card, plus a set of entries that open other screens. initView binds the fields with
 * ViewUtils.inject, fills placeholder values and builds the three dialogs once per view. Each
 * onResume reads the cached user from App and draws it with updateView. It also asks
 * HttpApi.getUserInfo for a fresh copy, whose reply arrives in onApiResult, is stored through
 * App.setUser and is drawn again. Every tap goes through the single onClick switch. The
 * order-supplement dialog sends its number through HttpApi.orderSupplement, and that outcome also
 * lands in onApiResult.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.activity.ApplyAgentActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.BenefitActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.DuiHuanMainActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.HelpActivity;
import com.misanix.xiamen.findcouponsnet.activity.LoginActivity;
import com.misanix.xiamen.findcouponsnet.activity.MoneyDetailActivity;
import com.misanix.xiamen.findcouponsnet.activity.PlayActivity;
import com.misanix.xiamen.findcouponsnet.activity.ReportAdviceActivity;
import com.misanix.xiamen.findcouponsnet.activity.ScoreDetailActivity;
import com.misanix.xiamen.findcouponsnet.activity.SettingActivity;
import com.misanix.xiamen.findcouponsnet.activity.ShareMessageActivity;
import com.misanix.xiamen.findcouponsnet.activity.ShouCangJiaActivity;
import com.misanix.xiamen.findcouponsnet.activity.SignActivity;
import com.misanix.xiamen.findcouponsnet.activity.TaoYouActivity;
import com.misanix.xiamen.findcouponsnet.activity.TaoYouDingDanActivity;
import com.misanix.xiamen.findcouponsnet.activity.TiXianActivity;
import com.misanix.xiamen.findcouponsnet.activity.WebActivity;
import com.misanix.xiamen.findcouponsnet.activity.WodeDingDanActivity;
import com.misanix.xiamen.findcouponsnet.activity.WodeTuanDuiActivityV2;
import com.misanix.xiamen.findcouponsnet.bean.AgentBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.callback.OnChangeTabListener;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlertSimple;
import com.misanix.xiamen.findcouponsnet.widget.DialogBuLu;
import com.misanix.xiamen.findcouponsnet.widget.DialogTaoYou;
import com.misanix.xiamen.findcouponsnet.widget.GradientTextView;
import com.misanix.xiamen.findcouponsnet.widget.SwipeScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private final String TAG = "MineFragment";

    /**
     * Scroll container: onResume sets its scroll limit from cardBottom's measured height, and
     * setShowVipInfo switches its scrolling on and off together with the cards.
     */
    @ViewInject(R.id.swipe_scroll_view)
    private SwipeScrollView swipeScrollView;
    /**
     * cardTop and cardBottom always change visibility together in setShowVipInfo.
     */
    @ViewInject(R.id.user_card_top)
    private RelativeLayout cardTop;
    @ViewInject(R.id.user_card_bottom)
    private RelativeLayout cardBottom;
    @ViewInject(R.id.user_head_image)
    private CircleImageView userHeadImageIv;
    @ViewInject(R.id.user_phone_number)
    private TextView userPhoneNumberTv;
    @ViewInject(R.id.vip_type_text2)
    private TextView vipTypeText;
    @ViewInject(R.id.icon_vip_type)
    private ImageView vipTypeIv;
    @ViewInject(R.id.user_apply_to_agent)
    private ImageView applyToAgentIv;

    @ViewInject(R.id.user_qian_dao)
    private ImageView qianDaoIv;
    @ViewInject(R.id.user_ji_fen)
    private GradientTextView jiFenTv;
    @ViewInject(R.id.user_sheng_qian)
    private GradientTextView shengQianTv;
    @ViewInject(R.id.user_yu_e)
    private GradientTextView yuETv;
    @ViewInject(R.id.user_fan_ji_fen_ding_dan)
    private TextView fanJiFenDingDanTv; //返积分订单
    @ViewInject(R.id.user_wo_de_tuan_dui)
    private TextView woDeTuanDuiTv; //我的团队
    @ViewInject(R.id.user_shou_yi_bao_biao)
    private TextView shouYiBaoBiaoTv;    //收益报表
    @ViewInject(R.id.user_wo_de_yu_e)
    private TextView woDeYuETv;      //我的余额

    /**
     * Agent-only area, made visible or gone in updateView according to App.isAgentLogin.
     */
    @ViewInject(R.id.layout_mine_area_5)
    private LinearLayout layoutMineArea5;
    @ViewInject(R.id.user_head_border1)
    private ImageView headBorderIv1;
    @ViewInject(R.id.user_tao_you)
    private TextView taoYouTv;
    @ViewInject(R.id.user_shou_cang_jia)
    private TextView shouCangJiaTv;
    @ViewInject(R.id.user_ding_dan_bu_lu)
    private TextView dingDanBuLuTv;

    @ViewInject(R.id.user_yu_e_ming_xi)
    private TextView yuEMingXiTv;
    @ViewInject(R.id.user_wu_xiao_ding_dan)
    private TextView wuXiaoDingDanTv;
    @ViewInject(R.id.user_yi_dao_zhang)
    private TextView yiDaoZhangTv;
    @ViewInject(R.id.user_shen_he_zhong)
    private TextView shenHeZhongTv;
    @ViewInject(R.id.user_ji_jiang_dao_zhang)
    private TextView jiJiangDaoZhangTv;
    @ViewInject(R.id.user_wo_de_ji_fen)
    private TextView woDeJifenTv;  //我的积分

    @ViewInject(R.id.user_yao_qing)
    private ImageView yaoQingIv;

    @ViewInject(R.id.user_ji_fen_go)
    private LinearLayout jiFenGo;
    @ViewInject(R.id.user_yu_e_go)
    private LinearLayout yuEGo;

    @ViewInject(R.id.user_dui_huan_shang_cheng)
    private TextView jiFenShangChengTv;
    @ViewInject(R.id.user_ji_fen_ming_xi)
    private TextView jiFenMingXiTv;
    @ViewInject(R.id.user_ke_fu)
    private TextView keFuTv;
    @ViewInject(R.id.user_gou_wu_che)
    private TextView gouWuCheTv;
    @ViewInject(R.id.user_gou_mai_jiao_cheng)
    private TextView gouMaiJiaoChengTv;
    @ViewInject(R.id.user_ti_xian)
    private TextView tiXianTv;
    @ViewInject(R.id.user_tao_bao_shou_quan)
    private TextView taoBaoShouQuanTv;
    @ViewInject(R.id.user_she_zhi)
    private TextView sheZhiTv;

    @ViewInject(R.id.user_yi_jian_fan_kui)
    private TextView yiJianFanKuiTv;

    private View view;
    /**
     * Set from getActivity() in initView, so every toast, dialog and App call below relies on the
     * view having been created first.
     */
    private Context context;

    private DialogAlertSimple dialogAlert;
    private DialogTaoYou dialogTaoYou;
    private DialogBuLu dialogBuLu;      //补录弹窗
    /**
     * Last known user. It is replaced from App.getUser on resume and before an order supplement,
     * and by the server copy on a successful GET_USER_INFO. It is null when none is stored.
     */
    private UserBean user;
    private OnChangeTabListener onChangeTabListener;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_mine_layout, container, false);
        context = getActivity();
        // Must run before initView and initDialog, which touch the injected fields; it also wires
        // the @OnClick annotation on onClick.
        ViewUtils.inject(this, view);
        initView();
        initDialog();
        return view;
    }

    /**
     * Placeholder values so the page shows zeros and a signed-out look until updateView runs with
     * real data.
     */
    private void initView() {
        userPhoneNumberTv.setText( "");
        jiFenTv.setText("0");
        shengQianTv.setText("0元");
        yuETv.setText("0元");
        woDeJifenTv.setText("0");

        // Same badge and text that updateView uses for vipType 2.
        vipTypeIv.setImageResource(R.mipmap.icon_vip_normal);
        vipTypeText.setText("升级高级会员");

    }

    @Override
    protected void initData() {
    }

    /**
     * The dialogs are built once here and shown later: dialogBuLu from onClick, dialogAlert from
     * onApiResult, and dialogTaoYou from onClick for non-agents.
     */
    private void initDialog() {
        dialogBuLu = new DialogBuLu(context);
        dialogBuLu.setWindowListener(new DialogBuLu.OnWindowModifyListener() {
            @Override
            public void onConfirmButtonClick(String orderNumber) {
                // An empty order number stops here with a toast, and no request is sent.
                if (orderNumber.length() == 0) {
                    Toast.makeText(context, "订单号不能为空" + orderNumber, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reads the stored user afresh at confirm time instead of trusting the field; if
                // none is stored, nothing is sent and no message appears.
                user = App.getUser(getContext());
                if (user != null) {
                    HttpApi.orderSupplement(MineFragment.this, user.getId(), user.getAccessToken(), orderNumber);
                }

            }
        });

        // Shown only when GET_USER_INFO fails with code 34 in onApiResult.
        dialogAlert = new DialogAlertSimple(context);
        dialogAlert.setCustomMessage("您的账号已在别处登陆，请退出重新登录。");
        // Tapping outside and the back key are both disabled, so the button below is the only way
        // to leave the dialog.
        dialogAlert.setTouchOutsideCancelable(false);
        dialogAlert.setBackEnable(false);
        dialogAlert.setWindowListener(new DialogAlertSimple.OnWindowAlertListener() {
            @Override
            public void onButtonClick() {
                // The button opens the settings screen.
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        dialogTaoYou = new DialogTaoYou(context);
        dialogTaoYou.setWindowListener(new DialogTaoYou.OnWindowAlertListener() {
            @Override
            public void onButtonClick() {
                // Offered to non-agents who tap user_tui_guang_ding_dan; the button hands the
                // agent application screen to App.checkUserLogin.
                App.checkUserLogin(getActivity(), ApplyAgentActivityV2.class, null);
            }
        });


    }

    public void setOnChangeTabListener(OnChangeTabListener onChangeTabListener) {
        this.onChangeTabListener = onChangeTabListener;
    }


    @Override
    public void onResume() {
        super.onResume();
        user = App.getUser(context);
        // When signed in, the listeners are cleared so tapping the head or phone number no longer
        // leads to login; this also overrides the @OnClick binding for those two ids.
        if (App.isUserLogin(context)) {
            userPhoneNumberTv.setOnClickListener(null);
            userHeadImageIv.setOnClickListener(null);
        } else {
            userPhoneNumberTv.setOnClickListener(this);
            userHeadImageIv.setOnClickListener(this);
        }
        if (user != null) {
            // Asynchronous: the updateView call below draws the cached copy at once, and
            // onApiResult redraws when the reply comes.
            HttpApi.getUserInfo(MineFragment.this, user);
        }
        updateView();

        //获取卡片高度，并设置显示长度
        cardBottom.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs after the next layout pass, when getHeight returns a measured
                        // value. The listener removes itself after one run, so each resume adds
                        // one listener and uses it up once.
                        int cardHeight = cardBottom.getHeight();
                        swipeScrollView.setMaxLength(cardHeight);
                        // 移除监听
                        cardBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    @OnClick({R.id.user_yu_e_ming_xi, R.id.user_yu_e_go, R.id.user_ji_fen_ming_xi, R.id.user_ji_fen_go, R.id.user_qian_dao, R.id.user_dui_huan_shang_cheng,
            R.id.user_fan_ji_fen_ding_dan, R.id.user_apply_to_agent, R.id.user_card_top, R.id.user_shou_yi_bao_biao, R.id.user_wo_de_tuan_dui,
            R.id.user_ding_dan_bu_lu, R.id.user_tao_you, R.id.user_tao_bao_shou_quan, R.id.user_gou_mai_jiao_cheng, R.id.user_gou_wu_che,
            R.id.user_ti_xian, R.id.user_shou_cang_jia, R.id.user_she_zhi, R.id.user_ke_fu, R.id.user_yao_qing, R.id.user_yi_jian_fan_kui,
            R.id.user_tui_guang_ding_dan, R.id.user_head_image, R.id.user_phone_number})
    @Override
    public void onClick(View v) {
        // One bundle is shared by all branches; only user_fan_ji_fen_ding_dan and user_card_top
        // put values in it, and some branches pass null instead.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // The points detail entry and the points shortcut lead to the same screen.
            case R.id.user_ji_fen_ming_xi:
            case R.id.user_ji_fen_go://积分
                App.checkUserLogin(getActivity(), ScoreDetailActivity.class, bundle);
                break;

            // The balance detail entry passes through App.checkUserLogin, while the balance
            // shortcut passes through App.checkAgentLogin; updateView shows the shortcut only to
            // agents.
            case R.id.user_yu_e_ming_xi://余额
                App.checkUserLogin(getActivity(), MoneyDetailActivity.class, bundle);
                break;
            case R.id.user_yu_e_go:
                App.checkAgentLogin(getActivity(), MoneyDetailActivity.class, bundle);
                break;

            case R.id.user_yi_jian_fan_kui:
                App.checkUserLogin(getActivity(), ReportAdviceActivity.class, bundle);
                break;
            case R.id.user_she_zhi:
                App.checkUserLogin(getActivity(), SettingActivity.class, bundle);
                break;
            // Each branch that calls EventUtil.addEvent logs the event whatever the login check
            // decides.
            case R.id.user_yao_qing:
                App.checkUserLogin(getActivity(), ShareMessageActivity.class, null);    //邀请好友（分享）
                EventUtil.addEvent(context, "personal_click_invite");
                break;
            case R.id.user_ti_xian:
                App.checkUserLogin(getActivity(), TiXianActivity.class, bundle);        //提现
                break;
            // The income report and the team screen go through App.checkAgentLogin rather than
            // App.checkUserLogin.
            case R.id.user_shou_yi_bao_biao:
                App.checkAgentLogin(getActivity(), BenefitActivityV2.class, null);      //app收益报表
                EventUtil.addEvent(context, "personal_click_income");
                break;
            case R.id.user_shou_cang_jia:
                App.checkUserLogin(getActivity(), ShouCangJiaActivity.class, bundle);   //收藏夹
                EventUtil.addEvent(context, "favorite_view", "来源", "个人中心");
                break;
            case R.id.user_tao_you://淘友
                App.checkUserLogin(getActivity(), TaoYouActivity.class, bundle);
                break;
            case R.id.user_wo_de_tuan_dui:  //我的团队
                App.checkAgentLogin(getActivity(), WodeTuanDuiActivityV2.class, null);
                EventUtil.addEvent(context, "personal_click_team");
                break;
            case R.id.user_apply_to_agent:  //升级为高级会员
                App.checkUserLogin(getActivity(), ApplyAgentActivityV2.class, bundle);
                EventUtil.addEvent(context, "personal_click_upgrade");
                break;
            case R.id.user_tui_guang_ding_dan://淘友订单
                // Agents open the order screen directly; everyone else gets dialogTaoYou. The
                // event is logged in both cases.
                if (App.isAgentLogin(context)) {
                    startActivity(new Intent(getActivity(), TaoYouDingDanActivity.class));
                } else {
                    dialogTaoYou.show();
                }
                EventUtil.addEvent(context, "personal_click_order");
                break;
            case R.id.user_fan_ji_fen_ding_dan://返积分订单
                // Puts currentItem 0 into the bundle for WodeDingDanActivity to read.
                bundle.putSerializable("currentItem", 0);
                App.checkUserLogin(getActivity(), WodeDingDanActivity.class, bundle);
                break;
            case R.id.user_ding_dan_bu_lu:
                // Signed-in users get the order-supplement dialog; others are sent to
                // LoginActivity with isCheck set to true.
                if (App.isUserLogin(context)) {
                    dialogBuLu.show();
                } else {
                    Bundle loginBundle = new Bundle();
                    loginBundle.putBoolean("isCheck", true);
                    IntentUtil.getInstance().jumpDetail(getActivity(), LoginActivity.class, loginBundle, false);
                }

                break;
            case R.id.user_qian_dao:    //签到
                App.checkUserLogin(getActivity(), SignActivity.class, bundle);
                EventUtil.addEvent(context, "personal_click_signin");
                break;
            // The help screen, the exchange mall and the tutorial open without any login check.
            case R.id.user_ke_fu:   //帮助与反馈
                startActivity(new Intent(context, HelpActivity.class));
                break;
            case R.id.user_dui_huan_shang_cheng://兑换商城
                IntentUtil.getInstance().jumpDetail(getActivity(), DuiHuanMainActivityV2.class, bundle, false);
                break;
            case R.id.user_card_top://查看特权
                // The page address is built by appending "privilege" to App.WEB_URL.
                bundle.putString("url", App.WEB_URL + "privilege");
                App.checkUserLogin(getActivity(), WebActivity.class, bundle);
                break;
            case R.id.user_tao_bao_shou_quan://淘宝授权
                loginTaoBao();
                break;
            case R.id.user_gou_wu_che://购物车
                App.showTaoBaoCarts(getActivity());
                break;
            case R.id.user_gou_mai_jiao_cheng://购买教程
                IntentUtil.getInstance().jumpDetail(getActivity(), PlayActivity.class, null, false);
                break;

            case R.id.user_head_image:
            case R.id.user_phone_number:
                // These two ids only reach this branch while signed out, because onResume clears
                // their listeners when a user is signed in.
                IntentUtil.getInstance().jumpLogin(getActivity(), LoginActivity.class);
                break;
        }
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum api, ReturnBean returnData, int resultCode) {
        if (isSuccess) {
            switch (api) {
                case GET_USER_INFO:
                    // The reply is stored through App.setUser even when it is null, but the page
                    // is redrawn only for a non-null user.
                    user = (UserBean) returnData.getData();
                    App.setUser(context, user);
                    if (user != null) {
                        updateView();
                    }
                    break;
                case ORDER_SUPPLEMENT:      //订单补录
                    // Success only shows a toast; nothing on the page is refreshed.
                    Toast.makeText(context, "订单补录成功", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            switch (api) {
                case GET_USER_INFO:
                    // With no return body there is no code to inspect, so the failure is only
                    // logged.
                    if (returnData == null) {
                        Log.e(TAG, "获取用户信息失败");
                        return;
                    }
                    // 账号已在别处登录
                    if (returnData.getCode() == 34) {
                        // Only code 34 opens the blocking dialog; other failure codes for this
                        // call are ignored without any message.
                        dialogAlert.show();
                    }
                    break;
                case ORDER_SUPPLEMENT:
                    Toast.makeText(context, "订单补录失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * 刷新控件
     */
    private void updateView() {
        // Login state comes from App, not from the user field. The card visibility chosen here is
        // provisional, because the user block below calls setShowVipInfo again and the last call
        // wins.
        if (App.isUserLogin(context)) {
            userHeadImageIv.setImageResource(R.mipmap.icon_user_login);
            // Relies on user being non-null whenever App reports a signed-in user.
            userPhoneNumberTv.setText(StringUtil.getSecretPhoneNumber(user.getPhoneNumber()));
            setShowVipInfo(true);
        } else {
            userHeadImageIv.setImageResource(R.mipmap.icon_user_logout);
            userPhoneNumberTv.setText( "未登录");
            setShowVipInfo(false);
        }
        // Agents see the extra area, the head border and the balance shortcut, and lose the
        // apply-to-agent button; non-agents get the opposite.
        if (App.isAgentLogin(context)) {
            layoutMineArea5.setVisibility(View.VISIBLE);
            applyToAgentIv.setVisibility(View.GONE);
            headBorderIv1.setVisibility(View.VISIBLE);
            yuEGo.setVisibility(View.VISIBLE);
        } else {
            layoutMineArea5.setVisibility(View.GONE);
            applyToAgentIv.setVisibility(View.VISIBLE);
            headBorderIv1.setVisibility(View.GONE);
            yuEGo.setVisibility(View.GONE);

        }

        if (user != null) {
            qianDaoIv.setBackgroundResource(user.isSigninToday() ?
                    R.mipmap.icon_mine_yi_qian_dao : R.mipmap.icon_mine_mei_qian_dao);
            jiFenTv.setText((int) user.getIntegral() + "");
            // Two decimals like the balance, for example 12.5 shows as "12.50".
            String saveMoney = StringUtil.getFormatPrice(user.getSaveMoney());
            shengQianTv.setText(saveMoney + "元");
            AgentBean info = user.getAgentInfo();
            if (info == null) {
                yuETv.setText("0.00元");
                setShowVipInfo(false);
            } else {
                String balanceMoney = StringUtil.getFormatPrice(info.getBalanceMoney());
                yuETv.setText(balanceMoney + "元");
                setShowVipInfo(true);
                // vipType 1 gets the top badge, and 2 gets the normal badge with upgrade text. Any
                // other value, for example 0, hides the cards again.
                switch (info.getVipType()) {
                    case 1: //高级会员
                        vipTypeIv.setImageResource(R.mipmap.icon_vip_top);
                        vipTypeText.setText("查看权益");
                        break;
                    case 2:     //普通会员
                        vipTypeIv.setImageResource(R.mipmap.icon_vip_normal);
                        vipTypeText.setText("升级高级会员");
                        break;
                    default:
                        setShowVipInfo(false);
                        break;
                }
                //会员已过期
                if (App.isVipOutOfDate(context)) {
                    setShowVipInfo(true);
                    vipTypeIv.setImageResource(R.mipmap.icon_vip_normal);
                    vipTypeText.setText("会员续期享分佣");
                }
            }
            woDeJifenTv.setText((int) user.getIntegral() + ""); //我的积分
        } else {
            // Same signed-out values as initView, so the page looks the same before and after a
            // sign-out.
            qianDaoIv.setBackgroundResource(R.mipmap.icon_mine_mei_qian_dao);
            jiFenTv.setText("0");
            shengQianTv.setText("0元");
            yuETv.setText("0元");
            woDeJifenTv.setText("0");

            setShowVipInfo(false);
        }
    }

    /**
     * 显示或隐藏会员卡片
     */
    private void setShowVipInfo(boolean showVipInfo) {
        // Hiding the cards also turns off scrolling, so the swipe area cannot move while nothing
        // is shown.
        if (showVipInfo) {
            cardTop.setVisibility(View.VISIBLE);
            cardBottom.setVisibility(View.VISIBLE);
            swipeScrollView.setScrollAble(true);
        } else {
            cardTop.setVisibility(View.GONE);
            cardBottom.setVisibility(View.GONE);
            swipeScrollView.setScrollAble(false);
        }
    }

    //淘宝授权
    public void loginTaoBao() {
        // The callback only shows a toast and writes a log; nothing on this page changes after
        // authorisation.
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                               @Override
                                               public void onSuccess(int resultCode) {
                                                   //登录成功
                                                   Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
                                                   Log.e(TAG, "授权成功");
                                               }

                                               @Override
                                               public void onFailure(int code, String msg) {
                                                   //登录失败
                                                   Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
                                                   Log.e(TAG, "授权失败, code = " + code + ", error = " + msg);
                                               }
                                           }
        );
    }

}
