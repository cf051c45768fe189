/*
 * Last registration screen, also reused to set a password for an existing account when the
 * "setPwd" extra is true. After the password passes a 6–16 character length check, one of two
 * things happens. For registration it posts the phone, code, invite code and codeType received
 * from RegistActivity02. When setting a password it posts only the password and announces a
 * SettingPwd(1) event on the event bus. Both paths save the password to shared preferences on
 * success and close the screen. The bus registration in onCreate is paired with unregistering in
 * onDestroy.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Activity.SubjectEventActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.SettingPwd;

public class RegistActivity03 extends BaseActivity implements View.OnClickListener{
	/**
	 * Chooses the flow. When true, the registration extras are never read and stay null.
	 */
	private boolean is_set_pwd;

	private EditText et_input_password;
	private TextView tv_action;
	private TextView tv_init;
	private ImageView iv_clear;
	private String phone;
	private String verfiycation;
	private String password;
	private String invite_code;
	private String codeType;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist03);
		is_set_pwd=getIntent().getBooleanExtra("setPwd", false);
		if (!is_set_pwd) {
			phone = getIntent().getStringExtra("Phone");
			verfiycation = getIntent().getStringExtra("Verfiycation");
			invite_code = getIntent().getStringExtra("invite_code");
			codeType = getIntent().getStringExtra("codeType");
		}
		// Must be balanced by the unregister in onDestroy, or the bus keeps a reference to this
		// activity.
		BusProvider.getInstance().register(this);
        loadViews();


    }

    private void loadViews() {

		((TextView) findViewById(R.id.titleLeft)).setOnClickListener(this);
		((TextView) findViewById(R.id.titleText)).setText("设置密码");

		et_input_password = (EditText) findViewById(R.id.et_input_password);

		findViewById(R.id.tv_fuwu_xieyi).setOnClickListener(this);

		mShowPassowrd = (ImageView) findViewById(R.id.show_password_old);
		mHidePassowrd = (ImageView) findViewById(R.id.hide_password_old);

		mShowPassowrd.setOnClickListener(this);
		mHidePassowrd.setOnClickListener(this);

		iv_clear = (ImageView) findViewById(R.id.iv_clear);

		iv_clear.setOnClickListener(this);

		tv_action = (TextView) findViewById(R.id.tv_finsh_regist_action);
		tv_action.setOnClickListener(this);

		tv_init = (TextView) findViewById(R.id.tv_init);

		// Shows the finish button and clear icon only while the password field has text.
		et_input_password.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start,
									  int before, int count){
				if(TextUtils.isEmpty(s))
				{
					tv_init.setVisibility(View.VISIBLE);
					tv_action.setVisibility(View.GONE);
					iv_clear.setVisibility(View.GONE);
				}else {
					iv_clear.setVisibility(View.VISIBLE);
					tv_init.setVisibility(View.GONE);
					tv_action.setVisibility(View.VISIBLE);
				}

			}
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void afterTextChanged(Editable s) {

			}

		});
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// Masks the password again and swaps the icons. The selection call puts the cursor
			// back at the end after the transformation changes.
			case R.id.hide_password_old:
				//点击后 隐藏密码
				mShowPassowrd.setVisibility(View.VISIBLE);
				mHidePassowrd.setVisibility(View.GONE);
				et_input_password
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				Editable etable2 = et_input_password.getText();
				Selection.setSelection(etable2, etable2.length());
				break;
			case R.id.iv_clear:
				et_input_password.setText("");
				break;
			case R.id.show_password_old:
			//点击后显示密码
			mShowPassowrd.setVisibility(View.GONE);
			mHidePassowrd.setVisibility(View.VISIBLE);
			et_input_password
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			Editable etable1 = et_input_password.getText();
			Selection.setSelection(etable1, etable1.length());
			break;
			case R.id.titleLeft:
				onBackPressed();
				break;
			case R.id.tv_finsh_regist_action:
				// The password is not trimmed, so spaces count toward the length. For example, 5
				// characters or 17 characters are rejected, while 6 to 16 characters pass.
				password = et_input_password.getText().toString();
				if (TextUtils.isEmpty(password)) {
					ToastUtils.showToast("请设置密码");
					return;
				} else if (password.length()<6 || password.length()>16) {
					ToastUtils.showToast("请输入6-16位字母数字");
					return;
				} else {
					// Only the length is checked here, not the character types named in the
					// message.
					if(is_set_pwd){
						firstsetPwd();
					}else {
						requestData();
					}
				}
				break;
			case R.id.tv_fuwu_xieyi:
				Intent intent_xieyi = new Intent(RegistActivity03.this,SubjectEventActivity.class);
				intent_xieyi.putExtra("URL", "http://api.app.example//Home/Help/registerDeal");
				intent_xieyi.putExtra("Title", "示例商城服务条款");
				startActivity(intent_xieyi);
				break;
		}
	}

	private void requestData() {
		// Any response that reaches success is treated as a completed registration without
		// inspecting its body. The phone and password are saved, RESULT_OK is set for the caller,
		// and the screen closes.
		HttpUtils.post("https://api.app.example/home/user/register").tag(RegistActivity03.this)
				.param("mobile",phone).param("smsCode",verfiycation).param("password",password)
				.param("referralCode",invite_code).param("codeType",codeType)
				.execute(new ResponseCallBack<String>() {
					@Override
					public void success(String result) {
						ToastUtils.showToast("注册成功");
						XktgApplication.getInstance().saveSharedPreferences("user_mobile", phone);
						XktgApplication.getInstance().saveSharedPreferences("user_password", password);
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void error(com.renrorio.app.Http.okhttp.Error e) {
						ToastUtils.showToast(e.info);
					}
				});
	}

	private void firstsetPwd() {

		// Sends the current field text instead of the password field, which holds the same
		// validated value from the click. On success it posts SettingPwd(1) so bus subscribers
		// learn the password was set.
		HttpUtils.post("https://api.app.example//home/userOther/setPassword").tag(RegistActivity03.this)
				.param("password",et_input_password.getText().toString())
				.execute(new ResponseCallBack<String>() {
					@Override
					public void success(String result) {
						ToastUtils.showToast("设置成功");
						BusProvider.getInstance().post(new SettingPwd(1));
						XktgApplication.getInstance().saveSharedPreferences("user_password", password);

						finish();
					}

					@Override
					public void error(com.renrorio.app.Http.okhttp.Error e) {
						ToastUtils.showToast(e.info);
					}
				});
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
		BusProvider.getInstance().unregister(this);
    }
	/**
	 * The icon pair is bound in loadViews, and only one of the two is visible at a time.
	 */
	private ImageView mShowPassowrd;
	private ImageView mHidePassowrd;
}
