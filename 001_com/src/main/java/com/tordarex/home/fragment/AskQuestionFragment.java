/*
 * Shows support contacts and a feedback form. Contact text comes from the SP_CP_CONTACT_CONFIG
 * preferences with resource or literal defaults; tapping the phone line dials it, and the second
 * button opens NormalQuestionActivity. Submitting sends the feedback and trimmed contact to a
 * lazily built SubmitGameQuestionMgr and opens a wait dialog, which callBack closes before showing
 * a result toast and, on success, clearing both fields. onActivityResult only updates the chosen
 * image count; submissions pass null for images.
 */
package com.tordarex.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelterel.account.beans.ClientInfo;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.activity.NormalQuestionActivity;
import com.tordarex.home.datamgr.SubmitGameQuestionMgr;
import com.tordarex.home.utils.CommonUtils;

import java.util.ArrayList;

/** 提交建议 */
public class AskQuestionFragment extends Fragment implements View.OnClickListener{
  /**
   * Set from getActivity in onAttach and used for every resource lookup, so it is ready before
   * onCreateView runs.
   */
  private Context mContext;
  private View rootView;
  private TextView customerTelTv;
  private TextView joloSuggestionTv;

  private Button confirmCommitBt, lookForNormalQuestionBt;
  private EditText questionDetailEt;
  private EditText submitLinkEt;
  /**
   * Rendered through Html.fromHtml, so the text after the font tag shows in red.
   */
  private static final String Suggestion_Str =
      "建议输入您的联系方式，以便我们能尽快帮您解决问题。<font color='#FF0000'>反馈建议必填，其他选填。";
  private TextView choosedImgCountTv;
  /**
   * Filled only by onActivityResult; the submit path in this class does not read it.
   */
  private ArrayList<String> imgList;
  /**
   * Request code that onActivityResult matches before reading the image list.
   */
  private static final int RESULT_LOAD_IMAGE = 1;
  /**
   * Built on the first submit and reused afterwards, always with callBack.
   */
  private SubmitGameQuestionMgr submitGameQuestionMgr;

  public AskQuestionFragment() {
    super();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    mContext = this.getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView =
        inflater.inflate(ResourceUtil.getLayoutResIDByName(mContext, "fragment_askquestion"),
            container, false);
    TextView versionTV =
        (TextView) rootView.findViewById(ResourceUtil.getIdResIDByName(mContext, "version_tv"));
    versionTV.setText("SDK版本:" + ClientInfo.apkVerName);

    customerTelTv =
        (TextView) rootView.findViewById(ResourceUtil.getIdResIDByName(mContext, "customer_phone_tv"));
    TextView qqTV =
            (TextView) rootView.findViewById(ResourceUtil.getIdResIDByName(mContext, "customer_qq_tv"));
    TextView wechatTV =
            (TextView) rootView.findViewById(ResourceUtil.getIdResIDByName(mContext, "customer_wechat_tv"));

    String defaultPhone = mContext.getString(ResourceUtil.getStringResIDByName(mContext, "jolo_tel_phone"));
    String defaultQq = mContext.getString(ResourceUtil.getStringResIDByName(mContext, "jolo_tel_qq"));
    // Phone and QQ fall back to string resources when the preference is absent; WeChat falls back
    // to the literal wechat, which the check below treats as not configured.
    String phone = (String) CommonPreferences.getData(getActivity(), JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_PHONE_KEY", defaultPhone);
    String qq = (String) CommonPreferences.getData(getActivity(), JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_QQ_KEY", defaultQq);
    String wechat = (String) CommonPreferences.getData(getActivity(), JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_WECAHT_KEY", "wechat");

    // The resource is used as a format string, with the phone value as its argument.
    customerTelTv.setText(mContext.getString(ResourceUtil.getStringResIDByName(mContext, "jolo_customer_tele"), phone));

    qqTV.setText(mContext.getString(ResourceUtil.getStringResIDByName(getActivity(), "jolo_customer_qq"), qq));
    // The WeChat row is made visible only for a stored value other than the wechat default;
    // otherwise its layout visibility stays.
    if(!"wechat".equals(wechat)) {
      wechatTV.setVisibility(View.VISIBLE);
      wechatTV.setText(mContext.getString(ResourceUtil.getStringResIDByName(getActivity(), "jolo_customer_wechat"), wechat));
    }
    joloSuggestionTv =
        (TextView) rootView.findViewById(ResourceUtil.getIdResIDByName(mContext,
            "jolo_suggestion_tv"));

    confirmCommitBt =
        (Button) rootView.findViewById(ResourceUtil.getIdResIDByName(mContext,
            "confirm_commit_bt"));
    lookForNormalQuestionBt =
        (Button) rootView.findViewById(ResourceUtil.getIdResIDByName(mContext,
            "look_for_normal_question_bt"));
    questionDetailEt =
        (EditText) rootView.findViewById(ResourceUtil.getIdResIDByName(mContext,
            "question_detail_et"));
    submitLinkEt =
            (EditText) rootView.findViewById(ResourceUtil.getIdResIDByName(mContext,
                    "submit_link_et"));
    choosedImgCountTv =
    		(TextView) rootView.findViewById(ResourceUtil.getIdResIDByName(mContext,
    				"choosed_img_count_tv"));
    // Runs after every view lookup, since the listener setup uses those fields.
    initClickListener();

    joloSuggestionTv.setText(Html.fromHtml(Suggestion_Str));
    return rootView;
  }

  private void initClickListener() {
    // Only these three views route to onClick; the QQ, WeChat and version texts stay unclickable
    // here.
    customerTelTv.setOnClickListener(this);

    confirmCommitBt.setOnClickListener(this);

    lookForNormalQuestionBt.setOnClickListener(this);

  }

  @Override
  public void onClick(View v) {
    // Ids are resolved by name on each click through ResourceUtil, matching how the views were
    // looked up.
    int id = v.getId();
    //确认提交
    if (id == ResourceUtil.getIdResIDByName(mContext, "confirm_commit_bt")) {
      String queDetailStr = questionDetailEt.getText().toString();
      // Empty feedback shows a toast and returns before any request or dialog; the text is not
      // trimmed, so spaces alone pass.
      if (TextUtils.isEmpty(queDetailStr)) {
        CommonUtils.showSingleToast(mContext, ResourceUtil.getStringResIDByName(mContext,
            "commit_with_inputed"));
        return;
      }
      String userContact = submitLinkEt.getText().toString().trim();
      // Images are always passed as null from here; the contact may be empty.
      doSubmitGameQuestion(queDetailStr, null, userContact);
      // The dialog opens after the request is sent, and callBack dismisses it whatever the result
      // code.
      CustomWaitingDialog.showWaitDlg(mContext);
      //查看常见问题
    } else if (id == ResourceUtil.getIdResIDByName(mContext, "look_for_normal_question_bt")) {
      Intent intent = new Intent(mContext, NormalQuestionActivity.class);
      startActivity(intent);

      //客服电话
    } else if (id == ResourceUtil.getIdResIDByName(mContext, "customer_phone_tv")) {
      String customerPhone = customerTelTv.getText().toString().trim();
      // Dials the text after the first colon: for "Tel:123" indexOf gives 3, so 123 is dialed;
      // with no colon indexOf gives -1 and the whole text is used.
      CommonUtils.doCallPhone(customerPhone.substring(customerPhone.indexOf(":") + 1), mContext);

    } 
  }

  private void doSubmitGameQuestion(String questionContent, String questionImgs,
      String userContact) {
    if (submitGameQuestionMgr == null) {
      submitGameQuestionMgr = new SubmitGameQuestionMgr(callBack);
    }
    submitGameQuestionMgr.submitGameQuestion(questionContent, questionImgs, userContact);
  }

  /**
   * Result codes come from SubmitGameQuestionMgr through onBack.
   */
  private DataManagerCallBack callBack = new DataManagerCallBack() {
    @Override
    public void onBack(int what, int arg1, int arg2, Object obj) {
      CustomWaitingDialog.dismissWaitDlg();
      // Codes 1 and 100 (with the server's code 200) are both success and clear both inputs;
      // another server code shows its message. 0 is failure, 110 means no network, and other
      // codes do nothing beyond closing the dialog.
      switch (what) {
        case 1:
          Toast.makeText(mContext, ResourceUtil.getStringResIDByName(mContext, "submit_success"),
              Toast.LENGTH_SHORT).show();
          questionDetailEt.setText("");
          submitLinkEt.setText("");
          break;
        case 0:
          Toast.makeText(mContext, ResourceUtil.getStringResIDByName(mContext, "submit_failed"),
              Toast.LENGTH_SHORT).show();
          break;
        case 100:
          // For code 100, obj is cast to AbstractNetData; any reponseCode other than 200 shows the
          // server's responseMsg and keeps both inputs.
          if (((AbstractNetData) obj).reponseCode != 200) {
            CommonUtils.showSingleToast(mContext, ((AbstractNetData) obj).responseMsg);
            break;
          }
          Toast.makeText(mContext, ResourceUtil.getStringResIDByName(mContext, "submit_success"),
              Toast.LENGTH_SHORT).show();
          questionDetailEt.setText("");
          submitLinkEt.setText("");
          break;
        case 110:
          CommonUtils.showSingleToast(mContext,
              ResourceUtil.getStringResIDByName(mContext, "no_net_connect"));
          break;
        default:
          break;
      }
    }
  };

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
				&& data != null) {
			// The count shows against a limit of four; for three paths the text reads 3/4.
			imgList = data.getStringArrayListExtra("imgList");
			choosedImgCountTv.setText(imgList.size()+"/4");
		}
	}
}
