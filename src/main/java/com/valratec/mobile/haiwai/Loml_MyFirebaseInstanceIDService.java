/*
 * Logs each refreshed Firebase instance-ID token after the base class handles the refresh; the
 * token is neither stored nor sent anywhere.
 */
package com.valratec.mobile.haiwai;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.valratec.mobile.log.Log;

public class Loml_MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
  @Override
  public void onTokenRefresh() { //当token变化的时候调用这个方法
    super.onTokenRefresh();
    //得到新的token
    String token = FirebaseInstanceId.getInstance().getToken();
    //打印出来
    Log.d("Loml_MyFirebaseInstanceIDService","Refreshed token: " + token);
  }
}
