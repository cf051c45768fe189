/*
 * Second registration step. It collects a verification code, a phone number and an invite code,
 * and can request a code through InputYzmDialog, either as SMS with a countdown or by voice. On
 * "next" it goes to RegistActivity03 in one of two ways. If the voice path is active, it forwards
 * at once with codeType "2". Otherwise it first checks the code with the server and then forwards
 * with codeType "1". The dialog callbacks set isVoice to choose between these paths, isFlag blocks
 * duplicate check requests, and startTime, driven by MyCount, stops a new SMS request while the
 * countdown runs.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Activity.SubjectEventActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.widget.InputYzmDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity02 extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_call_phone;

	private TextView tv_action;
	private EditText et_input_verfiy;
	private EditText et_input_phone;
	private TextView tv_init;
	private EditText et_input_code;
	private ImageView iv_clear;

	private TextView tv_time;
	private MyCount myCount;

	private ImageView iv_clear2,iv_clear3;

	private TextView tv_phone;

	/**
	 * Set true on every countdown tick and reset to false in onFinish; the tv_djs click opens the
	 * SMS dialog only while this is false.
	 */
	private boolean startTime;
	/**
	 * Selects the path on "next". It starts true, is set true after the voice dialog succeeds, and
	 * is set false after the SMS dialog succeeds, so with no SMS request the code is forwarded
	 * without a server check.
	 */
	boolean isVoice=true; //语音验证码 默认是

	private String invite_code;
	/**
	 * Cleared just before the code check request and restored on every failure path. This means
	 * repeated taps send only one request. On success it stays false because the activity
	 * finishes.
	 */
	boolean isFlag = true;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist02);
		invite_code = getIntent().getStringExtra("invite_code");

        loadViews();
    }

	@Override
	protected void onDestroy() {
		// Cancels the countdown so onTick and onFinish cannot update views after the activity is
		// gone.
		if (myCount != null) {
			myCount.cancel();
		}
		super.onDestroy();
	}

    private void loadViews() {
		((TextView) findViewById(R.id.titleLeft)).setOnClickListener(this);
		((TextView) findViewById(R.id.titleText)).setText("注册账号");

		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		iv_clear3 = (ImageView) findViewById(R.id.iv_clear3);
		iv_clear.setOnClickListener(this);
		iv_clear3.setOnClickListener(this);

		tv_action = (TextView) findViewById(R.id.tv_next_action);
		tv_action.setOnClickListener(this);

		tv_init = (TextView) findViewById(R.id.tv_init);
		tv_phone = (TextView) findViewById(R.id.tv_phone);

		tv_time = (TextView) findViewById(R.id.tv_djs);

		tv_time.setOnClickListener(this);

		tv_time.setClickable(false);
		tv_time.setPressed(false);

		et_input_verfiy = (EditText) findViewById(R.id.et_input_phone);
		// Shows the action button only when both fields have text, and shows this field's clear
		// icon only then too. Emptying either field hides the button again. et_input_phone is read
		// when the text changes, and it is assigned a few lines below before any input can arrive.
		et_input_verfiy.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start,
									  int before, int count){
				if(TextUtils.isEmpty(s))
				{
					tv_init.setVisibility(View.VISIBLE);
					tv_action.setVisibility(View.GONE);
					iv_clear.setVisibility(View.GONE);

				}else {

					if (et_input_phone.getText().length()>0) {
						iv_clear.setVisibility(View.VISIBLE);
						tv_init.setVisibility(View.GONE);
						tv_action.setVisibility(View.VISIBLE);
					}
				}

			}
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void afterTextChanged(Editable s) {

			}

		});

		et_input_phone = (EditText) findViewById(R.id.et_input_phone2);
		et_input_code = (EditText) findViewById(R.id.et_input_code);

		iv_clear2 = (ImageView) findViewById(R.id.iv_clear2);
		iv_clear2.setOnClickListener(this);

		et_input_phone.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start,
									  int before, int count){
				if(TextUtils.isEmpty(s))
				{
					tv_init.setVisibility(View.VISIBLE);
					tv_action.setVisibility(View.GONE);
					iv_clear2.setVisibility(View.GONE);

				}else {

					// Mirrors the watcher above with the roles swapped, so typing into either
					// field last still reveals the action button.
					if (et_input_verfiy.getText().length()>0) {
						iv_clear2.setVisibility(View.VISIBLE);
						tv_init.setVisibility(View.GONE);
						tv_action.setVisibility(View.VISIBLE);
					}
				}

			}
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void afterTextChanged(Editable s) {

			}

		});
		((TextView) findViewById(R.id.tv_fuwu_xieyi)).setOnClickListener(this);
		startTime = false;

		// Setup ends with the countdown label enabled and showing the request text, which replaces
		// the disabled state set earlier.
		tv_time.setText("获取验证码");
		tv_time.setClickable(true);
		tv_time.setPressed(true);

		findViewById(R.id.tv_call_phone).setOnClickListener(this);

		ll_call_phone = (LinearLayout) findViewById(R.id.ll_call_phone);
    }

	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.et_input_code:
				if (TextUtils.isEmpty(et_input_code.getText().toString().trim())) {
					ToastUtils.showToast("邀请码不能为空");
					return;
				}
				break;
			case R.id.titleLeft://返回
				onBackPressed();
				break;
			case R.id.iv_clear://清除验证码
				et_input_verfiy.setText("");
				break;
			case R.id.iv_clear2://清除手机号
				et_input_phone.setText("");
				break;
			case R.id.iv_clear3://清除邀请码
				et_input_code.setText("");
				break;
			case R.id.tv_call_phone://我要打电话
				// Same phone rule used in every branch: non-empty, starts with "1", and exactly 11
				// characters. For example, a 10-character entry is rejected with the same message
				// as a wrong first digit.
				String mPhone = et_input_phone.getText().toString().trim();
				if(TextUtils.isEmpty(mPhone)){
					ToastUtils.showToast("请输入注册的手机号");
					return;
				}else if (!mPhone.startsWith("1")) {
					ToastUtils.showToast("请输入正确的手机号");
					return;
				} else if (mPhone.length()!=11) {
					ToastUtils.showToast("请输入正确的手机号");
					return;
				}
				//显示验证码输入弹窗
				InputYzmDialog dialog = new InputYzmDialog(this);
				// A successful voice request switches the next step back to the direct-forward
				// path.
				dialog.setOnSuccessListener(new InputYzmDialog.SuccessListener() {
					@Override
					public void onSuccess() {
						isVoice = true;
					}
				});
				dialog.show();

				dialog.setIs_regist(1);
				dialog.setVoice(true);
				dialog.setPhone(mPhone);
				break;
			case R.id.tv_djs:
				String phone = et_input_phone.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.showToast("请输入注册的手机号");
					return;
				} else if (!phone.startsWith("1")) {
					ToastUtils.showToast("请输入正确的手机号");
					return;
				} else if (phone.length()!=11) {
					ToastUtils.showToast("请输入正确的手机号");
					return;
				} else if (!startTime) {
					InputYzmDialog dialog01 = new InputYzmDialog(this);
					dialog01.setOnSuccessListener(new InputYzmDialog.SuccessListener() {
						@Override
						public void onSuccess() {
							// Starts a 59-second countdown with one tick per second and disables
							// the label until onFinish re-enables it.
							myCount = new MyCount(59000, 1000);
							myCount.start();
							tv_time.setClickable(false);
							tv_time.setPressed(false);
							isVoice = false;
						}
					});
					dialog01.show();

					dialog01.setIs_regist(1);
					dialog01.setVoice(false);
					dialog01.setPhone(phone);
				}
				break;
			case R.id.tv_fuwu_xieyi:
				Intent intent_xieyi = new Intent(this, SubjectEventActivity.class);
				intent_xieyi.putExtra("URL", "http://api.app.example/Home/Help/termsService");
				intent_xieyi.putExtra("Title", "示例商城服务条款");
				startActivity(intent_xieyi);
				break;
			case R.id.tv_next_action://下一步
				// The code is checked before the phone number, so an empty code is reported first
				// even when the phone is also invalid.
				String verfiycation = et_input_verfiy.getText().toString().trim();
				String phoneNum = et_input_phone.getText().toString().trim();
				if (verfiycation.equals("")) {
					ToastUtils.showToast("请输入验证码");
					return;
				} else if (TextUtils.isEmpty(phoneNum)) {
					ToastUtils.showToast("请输入注册的手机号");
					return;
				} else if (!phoneNum.startsWith("1")) {
					ToastUtils.showToast("请输入正确的手机号");
					return;
				} else if (phoneNum.length()!=11) {
					ToastUtils.showToast("请输入正确的手机号");
					return;
				} else {
					// The voice path skips the server check and hands the unchecked code to the
					// next step as codeType "2".
					if (isVoice) {
						Intent intent1 = new Intent(this, RegistActivity03.class);
						intent1.putExtra("Phone", phoneNum);
						intent1.putExtra("Verfiycation", verfiycation);
						intent1.putExtra("invite_code",et_input_code.getText().toString().trim());
						intent1.putExtra("codeType","2");    //手机号 语音登录
						intent1.putExtra("setPwd", false);
						startActivity(intent1);
						finish();
					} else {
						// Sends the check only if no earlier check is still pending.
						if (isFlag) {
							isFlag = false;
							verfiycation_code(phoneNum,verfiycation);
						}
					}
				}
				break;
		}
	}

	/**
	 * 获取语音验证码
	 * @param phoneNum
	 * @param verfiycation
	 */
	private void getVoiceCode(final String phoneNum, final String verfiycation) {
		// Posts the phone and the entered code. A status of 200 shows the server message, and any
		// other status or a network error shows the message and re-enables the check guard.
		HttpUtils.post("https://api.app.example//Home/User/getVoiceCode")
				.tag(RegistActivity02.this)
				.param("mobile",phoneNum)
				.param("verifyCode",verfiycation)
				.execute(new ResponseCallBack<String>() {
					@Override
					public void success(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.getInt("status") == 200) {
								ToastUtils.showToast(jsonObject.getString("msg"));
							}else{
								isFlag = true;
								ToastUtils.showLongToast(jsonObject.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void error(com.renrorio.app.Http.okhttp.Error e) {
						isFlag = true;
						ToastUtils.showToast(e.info);
					}
				});
	}

	/**
	 * 验证验证码是否是真确的
	 * @param phoneNum
	 * @param verfiycation
	 */
	private void verfiycation_code(final String phoneNum, final String verfiycation) {
		// Posts the phone and code for checking. Only status 200 opens RegistActivity03 with
		// codeType "1" and closes this screen. Any other status, an unparsable body or a network
		// error re-enables isFlag so the user can try again.
		HttpUtils.post("https://api.app.example//home/user/regCheckCode").tag(this)
				.param("mobile",phoneNum)
				.param("code",verfiycation).execute(new ResponseCallBack<String>() {
			@Override
			public void success(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("status") == 200) {
						Intent intent = new Intent(RegistActivity02.this, RegistActivity03.class);
						intent.putExtra("Phone", phoneNum);
						intent.putExtra("Verfiycation", verfiycation);
						intent.putExtra("invite_code",et_input_code.getText().toString().trim());
						intent.putExtra("codeType","1");    //手机短信
						intent.putExtra("setPwd", false);
						startActivity(intent);
						finish();
					}else{
						isFlag = true;
						ToastUtils.showLongToast(jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					isFlag = true;
					e.printStackTrace();
				}
			}

			@Override
			public void error(com.renrorio.app.Http.okhttp.Error e) {
				isFlag = true;
				ToastUtils.showToast(e.info);
			}
		});
	}

	/**
	 * Countdown that drives the resend label and the startTime flag.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish(){
			//倒计时结束调用
			startTime = false;
			// After the countdown the label becomes a clickable resend button, and the call-phone
			// option for a voice code is made visible.
			tv_time.setText("重发验证码");
			tv_time.setClickable(true);
			tv_time.setPressed(true);

			ll_call_phone.setVisibility(View.VISIBLE);

		}
		@Override
		public void onTick(long millisUntilFinished) {
			startTime = true;
			// Integer division shows whole seconds, so 42,500 ms remaining displays as 42s.
			tv_time.setText("重新发送(" + millisUntilFinished / 1000+"s)");
		}
	}
}
