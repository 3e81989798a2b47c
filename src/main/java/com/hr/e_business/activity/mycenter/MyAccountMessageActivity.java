/*
 * Shows and edits the signed-in user's account profile. onCreate binds the views through init and
 * then asks the server for the account through initData, and mHandler fills the fields from the
 * reply. For the avatar, a locally saved image path takes priority over the server's URL. The
 * title-bar save button posts the edited fields through UpdateUserInfo, and mUHandler reports the
 * outcome. Tapping the avatar starts either a cropped gallery pick or a camera capture followed by
 * a crop. onActivityResult then decodes the resulting file, shows it, and saves its path under
 * Myshared.ICON, which the next load reads.
 */
package com.hr.e_business.activity.mycenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hr.e_business.base.BaseActivity;
import com.hr.e_business.bean.UserModel;
import com.hr.e_business.net.ClientHelper;
import com.hr.e_business.utils.JsonUtils;
import com.hr.e_business.utils.Myshared;
import com.hr.e_business.widget.CommonToast;
import com.hr.e_business.widget.dialog.SweetAlertDialog;
import com.lidroid.xutils.http.RequestParams;
import com.dalnerio.client.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.simonvt.datepicker.DatePickDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:操作界面
 * 
 */
public class MyAccountMessageActivity extends BaseActivity {
    /**
     * onActivityResult has no case for this code, so the result from the password screen ends in
     * the default branch and is ignored.
     */
    public static final int REQUESTCODE = 110;

    /**
     * This is the activity itself. It is handed to ClientHelper, to the toasts and to the dialogs
     * as their context.
     */
    private MyAccountMessageActivity mContext;

    private TextView tvLogin;
    TextView bday;
    /**
     * Holds the timeout dialog so that its confirm listener can dismiss it. A new dialog replaces
     * it on each timeout message.
     */
    SweetAlertDialog dialog;
    /**
     * The last update reply parsed as JSON. Only mUHandler writes it.
     */
    protected JSONObject json;

    private ImageView usericon;
    private EditText truename, username, myaddr, sex, style_say;
    private TextView tvPhone, tvPwd;

    /**
     * These are request codes for onActivityResult: 18 for the cropped gallery pick, 17 for the
     * raw camera capture, and 19 for the crop that follows a capture.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 18;
    private static final int CAMERA_PICK_PHOTO = 19;
    private static final int CAMERA_WITH_DATA = 17;
    /**
     * Prefix for the camera file URIs that getUri builds.
     */
    private static String imageString = "file:///sdcard/";

    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// 临时文件
    /**
     * Fixed output file for the gallery crop. Every pick overwrites the same file, so the path
     * saved under ICON stays the same from one pick to the next.
     */
    private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
    /**
     * Null until the camera option is chosen. Both camera result cases do nothing while it is
     * null.
     */
    private Uri cameraImageUri = null;

    /**
     * The bitmap decoded from a local file that the avatar currently shows. onDestroy recycles it.
     */
    private Bitmap photo;
    private String imagepath;
    private UserModel user;

    /**
     * Index 0 is the gallery and index 1 is the camera, matching the switch in camareDialog.
     */
    private static String items[] = {"选择本地图片", "拍照"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("我的账户信息");
        titleIvRight.setVisibility(View.GONE);
        setContentView(R.layout.activity_myaccount);
        mContext = this;
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAccountMessageActivity.this, ChangePasswordActivity.class);
                startActivityForResult(intent, REQUESTCODE);
            }
        });

        // init must run first because it binds the views that the getAccountInfo reply handler
        // writes into.
        init();
        initData();
    }

    @Override
    public void init() {
        super.init();
        titleTvRight.setVisibility(View.VISIBLE);
        titleTvRight.setText("保存");
        titleTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateUserInfo();
            }
        });

        usericon = (ImageView) findViewById(R.id.usericon);
        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camareDialog();
            }
        });
        truename = (EditText) findViewById(R.id.truename);
        username = (EditText) findViewById(R.id.username);
        sex = (EditText) findViewById(R.id.sex);
        bday = (TextView) findViewById(R.id.bday);
        bday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickDialog datePickDialog = new DatePickDialog(MyAccountMessageActivity.this,
                        new DatePickDialog.IgetDate() {
                            private int showMonth;

                            @Override
                            public void getDate(int year, int month, int date) {
                                // The picker's month is treated as zero-based. For example, month
                                // 2 and date 5 become "03" and "05", so the text ends in "-03-05".
                                showMonth = month + 1;
                                String Month, day;
                                if (showMonth < 10) {
                                    Month = "0" + showMonth;
                                } else {
                                    Month = "" + showMonth;
                                }
                                if (date < 10) {
                                    day = "0" + date;
                                } else {
                                    day = "" + date;
                                }
                                bday.setText(year + "-" + Month + "-" + day);
                            }
                        }, "日期选择", "确定", "取消");
                datePickDialog.show();
            }
        });
        style_say = (EditText) findViewById(R.id.style_say);
        myaddr = (EditText) findViewById(R.id.myaddr);
    }

    /**
     * camareDialog offers the entries of items and dispatches on the tapped index.
     */
    void camareDialog() {
        new AlertDialog.Builder(this).setTitle("选择").setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        getPhotoPickIntent();// 选择本地图片
                        break;
                    case 1:
                        // A fresh URI is stored before the launch so that onActivityResult can
                        // find the captured file. The timestamp has one-second resolution, so two
                        // captures in the same second share a path.
                        cameraImageUri = getUri();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);// 只保存大图
                        startActivityForResult(intent, CAMERA_WITH_DATA);
                        break;
                }

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void initData() {
        super.initData();
        getUserInfo();
    }

    /**
     * @description 获取用户信息
     */
    private void getUserInfo() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", Myshared.getUserId());
        params.addQueryStringParameter("accessToken", Myshared.getToken());
        ClientHelper clientHelper = new ClientHelper(mContext, "getAccountInfo.action", params, mHandler);
        clientHelper.isShowProgress(false);
        clientHelper.sendGet();
    }

    /**
     * @description更新用户信息
     */
    private void UpdateUserInfo() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", Myshared.getUserId());
        params.addBodyParameter("accessToken", Myshared.getToken());
        // "男" is checked first, so text containing both characters maps to "m". Empty text, or text
        // with neither, aborts the save.
        if (sex.getText().toString().length() > 0) {
            if (sex.getText().toString().contains("男")) {
                params.addBodyParameter("sex", "m");
            } else if (sex.getText().toString().contains("女")) {
                params.addBodyParameter("sex", "f");
            } else {
                CommonToast.showLongToastMessage(mContext, "输入正确的男女信息!");
                return;
            }
        } else {
            CommonToast.showLongToastMessage(mContext, "输入正确的性别!");
            return;
        }
        params.addBodyParameter("address", myaddr.getText().toString());
        params.addBodyParameter("signature", style_say.getText().toString());
        params.addBodyParameter("nickName", username.getText().toString());
        params.addBodyParameter("trueName", truename.getText().toString());
        params.addBodyParameter("birthday", bday.getText().toString());
        // The reply goes to mUHandler, and a progress message shows while the request is running.
        ClientHelper clientHelper = new ClientHelper(mContext, "updateAccountInfo.action", params, mUHandler);
        clientHelper.isShowProgress(true);
        clientHelper.setShowProgressMessage("更新中...");
        clientHelper.sendPost();
    }

    /**
     * 查看用户信息获取数据
     */
    Handler mHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            // A message without obj is dropped before the switch, even one whose what is 0.
            if (msg == null || msg.obj == null) {
                return;
            }
            switch (msg.what) {
                case 0:// 超时
                    dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.no_network))
                            .setContentText(getResources().getString(R.string.network_alert))
                            .setConfirmText(getResources().getString(R.string.i_kown))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                    break;
                case 1001:
                    String stringjson = msg.obj.toString();
                    // If parsing yields null, every field keeps its current text.
                    user = JsonUtils.deserializeAsObject(stringjson, UserModel.class);
                    if (user != null) {
                        username.setText(user.getAccount().getNickname());
                        truename.setText(user.getAccount().getTrueName());
                        // Any value other than "m" shows as "女", so saving afterwards sends "f". A
                        // loaded "m" shows as "男", which UpdateUserInfo maps back to "m".
                        sex.setText(user.getAccount().getSex().equals("m") ? "男" : "女");
                        bday.setText(user.getAccount().getBirthday());
                        myaddr.setText(user.getAccount().getAddress());
                        style_say.setText(user.getAccount().getSignature());
                        // When a local path is stored, the server avatar is never tried, even if
                        // decoding returns null and the icon keeps its layout image.
                        if (!Myshared.getString(Myshared.ICON, "").equals("")) {
                            photo = BitmapFactory.decodeFile(Myshared.getString(Myshared.ICON, ""));
                            if (photo != null) {
                                usericon.setImageBitmap(photo);
                            }
                        } else {
                            // Only avatar strings containing "http" are handed to bitmap.display.
                            if (user.getAccount().getAvatar().contains("http")) {
                                bitmap.display(usericon, user.getAccount().getAvatar());
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     ***** 信息更新
     */
    Handler mUHandler = new Handler() {
        // In head.result, 0 means success and any other value means failure. Both outcomes close
        // the screen. A body that is not valid JSON only shows the failure toast, which leaves the
        // screen open with the edits intact. Messages other than 1001 are ignored.
        public void dispatchMessage(android.os.Message msg) {
            if (msg == null || msg.obj == null) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    try {
                        json = new JSONObject((String) msg.obj);
                        int result = json.getJSONObject("head").getInt("result");
                        if(result==0){
                            CommonToast.showLongToastMessage(mContext, "更新成功！");
                            finish();
                        }else{
                            CommonToast.showLongToastMessage(mContext, "更新失败，稍后重试！");
                            finish();
                        }
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonToast.showLongToastMessage(mContext, "更新失败，稍后重试！");
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Requests a 1:1 crop scaled to 480 by 480 and written as JPEG to imageUri rather than
     * returned in the result intent. The PHOTO_PICKED_WITH_DATA case therefore reads the file at
     * that path.
     */
    public void getPhotoPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }

    /**
     * Builds a file URI under imageString, named with a 14-digit timestamp to the second plus
     * ".jpg".
     */
    private Uri getUri() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        System.out.println(imageString + dateFormat.format(date) + ".jpg");
        return Uri.parse(imageString + dateFormat.format(date) + ".jpg");
    }

    /**
     * The output URI is the same as the input, so the crop overwrites the captured file in place.
     * The caller picks the request code, and the camera flow passes CAMERA_PICK_PHOTO so that the
     * cropped file is decoded there.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photo != null) {
            bitRecycle(photo);
        }
    }

    public void bitRecycle(Bitmap BitMap) {
        // The isRecycled check makes a repeat call on the same bitmap skip recycling. Garbage
        // collection is still requested on every call, even with null.
        if (BitMap != null && !BitMap.isRecycled()) {
            BitMap.recycle();
        }
        System.gc();
    }

    /**
     * 回调
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick, capture or crop leaves the icon and the
        // saved path unchanged. The camera path takes two rounds: code 17 starts the crop, and
        // code 19 decodes the cropped file.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_PICK_PHOTO:// 调用相机拍照
                    if (cameraImageUri == null) {
                        break;
                    }
                    photo = null;
                    // decodeFile returns null for an unreadable file. The icon is then cleared,
                    // but the path is still saved.
                    photo = BitmapFactory.decodeFile(cameraImageUri.getPath());
                    usericon.setImageBitmap(photo);
                    imagepath = cameraImageUri.getPath();
                    save(imagepath);
                    break;
                case CAMERA_WITH_DATA:// 调用相机拍照
                    if (cameraImageUri == null) {
                        break;
                    }
                    cropImageUri(cameraImageUri, 480, 480, CAMERA_PICK_PHOTO);
                    break;
                case PHOTO_PICKED_WITH_DATA:// 从相册
                    if (imageUri == null) {
                        break;
                    }
                    // Gallery results skip the second crop step because the pick intent already
                    // asked for the crop.
                    photo = BitmapFactory.decodeFile(imageUri.getPath());
                    usericon.setImageBitmap(photo);
                    imagepath = imageUri.getPath();
                    save(imagepath);
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * Stores the path under ICON. mHandler reads it on the next load and prefers it over the
     * server avatar.
     */
    public void save(String path) {
        Myshared.saveData(Myshared.ICON, path);
    }
}
