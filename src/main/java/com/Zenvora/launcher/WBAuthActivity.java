/*
 * Shows a screen with a back button and a login button and runs a sign-in through the
 * com.sina.weibo.sdk classes. onCreate sets the layout, stores the application, finds the two
 * views, wires the listeners and builds the auth objects, in that order. A login click hands an
 * AuthCallback to the SSO handler, and activity results are passed back to the same handler.
 */
package com.Zenvora.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.Zenvora.launcher.util.ShareHelper;
import com.sina.weibo.sdk.a.a.a;
import com.sina.weibo.sdk.a.b;

public class WBAuthActivity extends BaseActivity implements View.OnClickListener
{
  private ImageView backButton;
  private Button loginButton;

  b authHelper;
  com.sina.weibo.sdk.c.c accessToken;
  private com.sina.weibo.sdk.a.a_2 authInfo;
  private LauncherApplication app;
  AuthTarget launcher;
  private a ssoHandler;
  com.sina.weibo.sdk.net.g requestListener = new AuthRequestListener(this);

  private void setLauncher(AuthTarget w)
  {
    this.launcher = w;
  }

  private void initViews()
  {
    this.backButton = ((ImageView)findViewById(2131427338));
    this.loginButton = ((Button)findViewById(2131427341));
  }

  private void bindListeners()
  {
    this.backButton.setOnClickListener(this);
    this.loginButton.setOnClickListener(this);
    // Reads app, so onCreate must assign it before calling this method.
    setLauncher(this.app.getAuthTarget());
  }

  private void initAuth()
  {
    this.authInfo = new com.sina.weibo.sdk.a.a_2(this, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
    this.ssoHandler = new a(this, this.authInfo);
    // The SSO handler exists only from here on; clicks arrive after onCreate returns, so onClick
    // can use it without a null check.
    this.authHelper = ShareHelper.readAuth(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Results that arrive before initAuth has run are passed only to the superclass.
    if (this.ssoHandler != null)
      this.ssoHandler.a(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v)
  {
    int id = v.getId();
    if (id == 2131427338) {
      finish();
    } else if (id == 2131427341) {
      this.ssoHandler.a(new AuthCallback(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2130903041);
    this.app = ((LauncherApplication)getApplicationContext());
    initViews();
    bindListeners();
    initAuth();
  }
}
