/*
 * Lets a user send feedback text, an optional email and an optional picked image to a feedback
 * server, and shows past and incoming messages as a chat list. onCreate fills one reusable
 * FeedBackRequest with device data and starts a thread that reads CHATDATA.txt; the handler then
 * appends that history to chatList on the main thread. A submit click fills in the text, email and
 * image, and a worker thread posts the JSON through buildRequestJson and uploadFeedback. It
 * reports back with message code 100 (success) or 200 (failure), which updates the list and the
 * cached draft. Between onStart and onStop the activity is bound to GetFeedBackService, and its
 * local broadcasts prepend new messages. onStop writes chatList back to the file.
 */
package com.drarivio.ios.main.feedback;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarivio.ios.main.R;
import com.drarivio.ios.main.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handler messages, broadcasts and the touch listener all change chatList and chatAdapter, and
 * each of them runs on the main thread.
 */
public class CameraFeedBackMoreActivity extends AppCompatActivity implements View.OnClickListener {
    private String email;
    /**
     * Set to true in onCreate and again every time the feedback list is touched.
     */
    public static boolean refreshFlag = true;
    /**
     * Static, so it outlives one instance and is shared by all of them. It is replaced only when
     * the launching intent has the open-activity action, and it also names the directory that
     * holds CHATDATA.txt.
     */
    public static String productName = "os13 camera";
    private String imageFileName;
    /**
     * Decoded from the picked image in onActivityResult, compressed into requestData.image on
     * submit, and recycled in onDestroy.
     */
    private Bitmap screenshot;
    private JSONArray chatData; // chat history saved to CHATDATA.txt on stop
    /**
     * The private "cache" preferences hold two keys: "content_cache" for the unsent draft text and
     * "time" for the newest message time seen in a broadcast.
     */
    private SharedPreferences prefs;
    ProgressDialog progressDialog;
    Handler handler;
    ChatAdapter chatAdapter;
    SharedPreferences.Editor prefsEditor;
    /**
     * Written by the loader thread and read by the handler's case 300 after the message arrives.
     */
    String chatHistoryJson;
    ChatMessage newChat;
    /**
     * Newest first: submitted and broadcast messages go in at index 0, while file history is
     * appended at the end.
     */
    List<ChatMessage> chatList;
    public int statusBarColor;

    TextView attachmentName;
    private ImageButton backButton;
    private ImageView backIcon;
    private Button submitButton;
    private RelativeLayout attachLayout;
    private ImageView screenshotView;
    EditText contentEdit;
    private EditText emailEdit;
    private ListView feedbackList;

    private TelephonyManager telephonyManager;
    /**
     * Filled with requestData just before an upload thread starts and cleared in that thread's
     * finally block; buildRequestJson reads only its first element.
     */
    private List<FeedBackRequest> pendingList;
    /**
     * One object is reused for every submission. Device fields are set once in onCreate, and
     * content, email, image and screenshot keep their last values until they are overwritten.
     */
    private FeedBackRequest requestData;
    String content;
    private final String uploadUrl = FeedBackUtil.getServer() + "/web_feedback_wallpaper/feedback/insertdb_back.php";
    /**
     * Both callbacks are empty; the binding only matters because BIND_AUTO_CREATE creates the
     * service while the activity is started.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        }

        public final void onServiceDisconnected(ComponentName componentName) {
        }
    };
    public String productVersion;
    public String productVersionCode;
    public BroadcastReceiver feedBackReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction() == GetFeedBackService.ACTION_FEEDBACK) {
                String stringExtra = intent.getStringExtra("data");
                if (stringExtra != null && !stringExtra.equals("")) {
                    // Parsed broadcast messages go to the front, ahead of everything already
                    // shown.
                    chatList.addAll(0, FeedBackUtil.parseBroadcast(stringExtra));
                    if (!chatList.isEmpty()) {
                        // Scans the whole list, old entries included, for the largest time. For
                        // example, times 5, 9 and 7 store 9.
                        long maxTime = 0;
                        for (ChatMessage chatMessage : chatList) {
                            if (maxTime < chatMessage.time) {
                                maxTime = chatMessage.time;
                            }
                        }
                        prefsEditor.putLong("time", maxTime).apply();
                    }
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * Keeps the submit button clickable and in its normal style only while the content box holds
     * at least one character.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public final void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                submitButton.setClickable(true);
                submitButton.setBackgroundResource(R.drawable.very_light_grey_button);
                return;
            }
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.very_light_grey_button_uppressed);
        }

        public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }
    };

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.camera_feedback_more);
        Intent intent = getIntent();
        // Any other action leaves productName at its earlier static value, and productVersion,
        // productVersionCode and statusBarColor at their defaults.
        if ("feedback.intent.openactivity".equals(intent.getAction())) {
            productName = intent.getStringExtra("product_name");
            productVersion = intent.getStringExtra("product_version");
            productVersionCode = intent.getStringExtra("product_version_code");
            // Uses the feedback_status_bar color when the extra is absent.
            statusBarColor = intent.getIntExtra("status_bar_color", getResources().getColor(R.color.feedback_status_bar));
        }
        this.backButton = (ImageButton) findViewById(R.id.async);
        this.backIcon = (ImageView) findViewById(R.id.async);
        this.contentEdit = (EditText) findViewById(R.id.longitude);
        this.emailEdit = (EditText) findViewById(R.id.latitude);
        this.attachmentName = (TextView) findViewById(R.id.SurfaceView03);
        this.submitButton = (Button) findViewById(R.id.altitude);
        this.attachLayout = (RelativeLayout) findViewById(R.id.TextView01);
        this.feedbackList = (ListView) findViewById(R.id.btn_deselect_all);
        this.screenshotView = (ImageView) findViewById(R.id.imageView_second);
        // Both back controls go to onClick, whose first branch finishes the activity.
        this.backButton.setOnClickListener(this);
        this.backIcon.setOnClickListener(this);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle("");
        this.progressDialog.setMessage(getResources().getString(R.string.tip_submitting));
        this.progressDialog.setCancelable(false);
        this.contentEdit.addTextChangedListener(this.textWatcher);
        this.attachLayout.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        // These lists are created before the loader thread starts and before any handler message
        // can reach them.
        this.pendingList = new ArrayList();
        this.requestData = new FeedBackRequest();
        this.chatList = new ArrayList();
        this.prefs = getSharedPreferences("cache", 0);
        this.prefsEditor = this.prefs.edit();
        // Restores a draft kept by an earlier failed or offline submit, or an empty string if
        // there is none.
        this.contentEdit.setText(this.prefs.getString("content_cache", ""));
        refreshFlag = true;
        if (this.chatData == null) {
            this.chatData = new JSONArray();
        }
        this.telephonyManager = (TelephonyManager) getSystemService("phone");
        this.requestData.uid = FeedBackUtil.getUid();
        this.requestData.phoneModel = Build.MODEL;
        this.requestData.androidVersion = Build.VERSION.RELEASE;
        // The country and operator come from the current network, not from the SIM.
        this.requestData.country = this.telephonyManager.getNetworkCountryIso();
        this.requestData.operator = this.telephonyManager.getNetworkOperatorName();
        this.requestData.productName = productName;
        this.requestData.productVersion = this.productVersion;
        this.requestData.productVersionCode = this.productVersionCode;
        // The reported version values are fixed, whatever the launching intent passed
        try {
            synchronized (CameraFeedBackMoreActivity.class) {
                this.requestData.productVersion = "1.4";
                this.requestData.productVersionCode = "5";
            }
        } catch (Exception ignored) {
        }
        if (this.handler == null) {
            // The no-argument Handler binds to the looper of the thread creating it, here the main
            // thread, so every case below may touch views.
            this.handler = new Handler() {
                public final void handleMessage(Message message) {
                    switch (message.what) {
                        // Upload succeeded: the sent text is shown as a new read message at the
                        // top, and the cached draft and the input fields are cleared.
                        case 100:
                            progressDialog.cancel();
                            try {
                                ToastUtil.makeToast(CameraFeedBackMoreActivity.this, getResources().getString(R.string.tip_submit_success)).show();
                            } catch (Exception ignored) {
                            }
                            // The pattern gives a zero-padded year-month-day date followed by a
                            // 24-hour time with seconds.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            CameraFeedBackMoreActivity.this.newChat = new ChatMessage();
                            CameraFeedBackMoreActivity.this.newChat.date = simpleDateFormat.format(new Date());
                            CameraFeedBackMoreActivity.this.newChat.content = CameraFeedBackMoreActivity.this.content;
                            CameraFeedBackMoreActivity.this.newChat.type = 0;
                            CameraFeedBackMoreActivity.this.newChat.read = true;
                            CameraFeedBackMoreActivity.this.chatList.add(0, CameraFeedBackMoreActivity.this.newChat);
                            prefsEditor.putString("content_cache", "");
                            prefsEditor.apply();
                            contentEdit.setText("");
                            attachmentName.setText("");
                            chatAdapter.notifyDataSetChanged();
                            break;
                        // Upload failed: the text that was sent is saved as the draft, so it comes
                        // back the next time the screen is created.
                        case 200:
                            progressDialog.cancel();
                            try {
                                ToastUtil.makeToast(CameraFeedBackMoreActivity.this, getResources().getString(R.string.tip_submit_failed)).show();
                            } catch (Exception ignored) {
                            }
                            prefsEditor.putString("content_cache", content);
                            prefsEditor.apply();
                            break;
                        // History is appended after anything already in the list, such as messages
                        // that arrived by broadcast before the file was read.
                        case 300:
                            if (!(chatHistoryJson == null || chatHistoryJson.equals(""))) {
                                chatList.addAll(FeedBackUtil.parseHistory(chatHistoryJson));
                            }
                            chatAdapter.notifyDataSetChanged();
                            break;
                    }
                    super.handleMessage(message);
                }
            };
        }
        // Creates CHATDATA.txt first, so the read that follows always has a file to open, then
        // asks the handler to merge the result.
        new Thread() {
            public final synchronized void run() {
                FileUtil.createFile(FileUtil.getDir(productName), "CHATDATA.txt");
                chatHistoryJson = FileUtil.readFile(FileUtil.getDir(productName), "CHATDATA.txt");
                Message message = new Message();
                message.what = 300;
                handler.sendMessage(message);
            }
        }.start();
        // The adapter is set later than the thread starts but is still safe for case 300: that
        // message runs on the main thread, and it cannot be handled until onCreate returns.
        this.chatAdapter = new ChatAdapter(this, this.chatList);
        this.feedbackList.setAdapter(this.chatAdapter);
        // Any touch marks every message as read. It returns false, so the list still gets the
        // event and can scroll.
        this.feedbackList.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                for (int i = 0; i < CameraFeedBackMoreActivity.this.chatList.size(); i++) {
                    ((ChatMessage) CameraFeedBackMoreActivity.this.chatList.get(i)).read = true;
                }
                CameraFeedBackMoreActivity.this.chatAdapter.notifyDataSetChanged();
                CameraFeedBackMoreActivity.refreshFlag = true;
                return false;
            }
        });
        // Removes the window background drawable.
        this.getWindow().setBackgroundDrawable(null);
    }

    public void onStart() {
        super.onStart();
        // Binding and receiver registration here are undone in onStop, so broadcasts reach this
        // screen only while it is started.
        bindService(new Intent(this, GetFeedBackService.class), this.serviceConnection, BIND_AUTO_CREATE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(GetFeedBackService.ACTION_FEEDBACK);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.feedBackReceiver, intentFilter);
    }

    /**
     * Dispatches by view id: back, attach image, or submit.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.async) {
            finish();
            overridePendingTransition(0, R.anim.bottom_out);
        } else if (view.getId() == R.id.TextView01) {
            try {
                // Request code 1 is the one onActivityResult checks for.
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
            } catch (Exception e) {
                try {
                    ToastUtil.makeToast(this, getResources().getString(R.string.tip_upload_failed)).show();
                } catch (Exception ignored) {
                }
            }
        } else if (view.getId() == R.id.altitude) {
            try {
                // The dialog is shown before any check is made, so every branch below must cancel
                // it or leave that to the handler.
                this.progressDialog.show();
            } catch (Exception ignored) {
            }
            this.content = this.contentEdit.getText().toString();
            this.email = this.emailEdit.getText().toString();
            if (!this.content.equals("") && this.content != null) {
                this.requestData.content = this.content;
                if (this.email == null || this.email.equals("")) {
                    this.requestData.email = "";
                } else {
                    this.requestData.email = this.email;
                }
                // The bitmap is compressed as JPEG at quality 100, and Base64 flag 0 is DEFAULT,
                // which wraps the encoded text into lines.
                if (this.screenshot != null && !this.screenshot.isRecycled()) {
                    try {
                        FeedBackRequest feedBackRequest = this.requestData;
                        Bitmap bitmap = this.screenshot;
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        byte[] toByteArray = byteArrayOutputStream.toByteArray();
                        byteArrayOutputStream.close();
                        feedBackRequest.image = Base64.encodeToString(toByteArray, 0);
                    } catch (IOException ignored) {
                    }
                }
                // When offline, nothing is queued: the text is only cached as a draft and the
                // dialog is closed.
                if (FeedBackUtil.isNetworkAvailable(this)) {
                    this.pendingList.add(this.requestData);
                    new Thread() {
                        public final void run() {
                            Message message = new Message();
                            try {
                                // True becomes 100, while false or any exception becomes 200. The
                                // finally block empties pendingList before the message is sent.
                                if (uploadFeedback(buildRequestJson(pendingList))) {
                                    message.what = 100;
                                } else {
                                    message.what = 200;
                                }
                            } catch (Exception e) {
                                message.what = 200;
                            } finally {
                                pendingList.clear();
                            }
                            handler.sendMessage(message);
                        }
                    }.start();
                    return;
                }
                try {
                    ToastUtil.makeToast(this, getResources().getString(R.string.tip_no_connection)).show();
                } catch (Exception ignored) {
                }
                this.prefsEditor.putString("content_cache", this.content);
                this.prefsEditor.apply();
                this.progressDialog.cancel();
            } else {
                // The dialog can't be cancelled by the user, so it is closed here.
                this.progressDialog.cancel();
                try {
                    ToastUtil.makeToast(this, getResources().getString(R.string.tip_empty_content)).show();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns an empty string for a null or empty list; otherwise it maps only the first request's
     * fields to snake_case JSON keys. With Android's JSONObject, putting a null value removes the
     * key, so a null field is left out.
     */
    public static String buildRequestJson(List<FeedBackRequest> list) {
        try {
            JSONObject jSONObject = new JSONObject();
            if (list == null || list.size() <= 0) {
                return "";
            }
            jSONObject.put("uid", ((FeedBackRequest) list.get(0)).uid);
            jSONObject.put("content", ((FeedBackRequest) list.get(0)).content);
            jSONObject.put("email", ((FeedBackRequest) list.get(0)).email);
            jSONObject.put("phone_model", ((FeedBackRequest) list.get(0)).phoneModel);
            jSONObject.put("android_version", ((FeedBackRequest) list.get(0)).androidVersion);
            jSONObject.put("country", ((FeedBackRequest) list.get(0)).country);
            jSONObject.put("operator", ((FeedBackRequest) list.get(0)).operator);
            jSONObject.put("image", ((FeedBackRequest) list.get(0)).image);
            jSONObject.put("screenshot", ((FeedBackRequest) list.get(0)).screenshot);
            jSONObject.put("product_name", ((FeedBackRequest) list.get(0)).productName);
            jSONObject.put("product_version", ((FeedBackRequest) list.get(0)).productVersion);
            jSONObject.put("product_version_code", ((FeedBackRequest) list.get(0)).productVersionCode);
            return jSONObject.toString();
        } catch (Throwable th) {
            // Lets the checked JSONException escape without a throws clause.
            throw sneakyThrow(th);
        }
    }

    /**
     * Posts the string as the raw request body and returns true only for status 200, so 201 or
     * 302, for example, give false. Exceptions are rethrown unchecked to the caller, which turns
     * them into failure code 200.
     */
    public static boolean uploadFeedback(String str) {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(FeedBackUtil.getServer() + "/web_feedback_wallpaper/feedback/insertdb_back.php").openConnection();
            // The connect wait and the read wait are each limited to 5000 ms.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Charset", "utf-8");
            httpURLConnection.connect();
            // getBytes uses the platform default charset, which on Android is UTF-8.
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(str.getBytes());
            outputStream.flush();
            outputStream.close();
            // This call waits for the server's reply, within the read timeout.
            int responseCode = httpURLConnection.getResponseCode();
            httpURLConnection.disconnect();
            if (responseCode == 200) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public void onStop() {
        super.onStop();
        // Takes the snapshot on the main thread, so the background write does not iterate chatList
        // while it is being changed.
        this.chatData = FeedBackUtil.toJsonArray(this.chatList);
        new Thread(new Runnable() {
            public final synchronized void run() {
                // Overwrites CHATDATA.txt with the whole list, then drops the reference; onCreate
                // builds a new JSONArray if it is null.
                FileUtil.writeFile(CameraFeedBackMoreActivity.this.chatData.toString(), FileUtil.getDir(CameraFeedBackMoreActivity.productName), "CHATDATA.txt");
                if (CameraFeedBackMoreActivity.this.chatData != null) {
                    CameraFeedBackMoreActivity.this.chatData = null;
                }
            }
        }).start();
        try {
            // An exception from unbinding or unregistering is swallowed.
            unbindService(this.serviceConnection);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.feedBackReceiver);
        } catch (Exception ignored) {
        }
    }

    public void onDestroy() {
        try {
            // Releases the attached bitmap's pixels and drops the reference.
            if (!(this.screenshot == null || this.screenshot.isRecycled())) {
                this.screenshot.recycle();
                this.screenshot = null;
            }
        } catch (Exception ignored) {
        }
        if (this.chatList != null) {
            this.chatList.clear();
        }
        if (this.pendingList != null) {
            this.pendingList.clear();
        }
        this.chatHistoryJson = null;
        // Detaches the watcher so it no longer refers to the submit button after destruction.
        if (!(this.contentEdit == null || this.textWatcher == null)) {
            this.contentEdit.removeTextChangedListener(this.textWatcher);
        }
        super.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // -1 is RESULT_OK; cancelled picks and other request codes are ignored.
        if (requestCode == 1 && resultCode == -1 && intent != null) {
            Uri data = intent.getData();
            try {
                // A decoding failure leaves any earlier screenshot in place.
                this.screenshot = MediaStore.Images.Media.getBitmap(getContentResolver(), data);
            } catch (Exception ignored) {
            }
            // The "_data" column holds the image's file path on the device.
            String[] strArr = new String[]{"_data"};
            Cursor query = getContentResolver().query(data, strArr, null, null, null);
            query.moveToFirst();
            this.imageFileName = query.getString(query.getColumnIndex(strArr[0]));
            // Keeps only the text after the last slash, so "/sdcard/DCIM/a.jpg" gives "a.jpg", and
            // a path with no slash gives null.
            this.imageFileName = this.imageFileName != null && this.imageFileName.lastIndexOf("/") != -1 ? this.imageFileName.substring(this.imageFileName.lastIndexOf("/") + 1) : null;
            this.requestData.screenshot = this.imageFileName;
            if (!(this.imageFileName == null || this.imageFileName.equals(""))) {
                this.attachmentName.setText(this.imageFileName);
                // The preview skips the disk cache and first shows a thumbnail at a tenth of full
                // size.
                Glide.with(this).load(data).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).thumbnail(0.1f).into(this.screenshotView);
                findViewById(R.id.imageView3).setVisibility(View.VISIBLE);
            }
            query.close();
        }
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK; back closes the screen with the same exit animation as the
        // back button.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        finish();
        this.overridePendingTransition(0, R.anim.bottom_out);
        return true;
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked at runtime because of erasure, so any throwable passes
        // through as is. The method never returns, and its RuntimeException return type lets
        // callers write "throw sneakyThrow(th)".
        throw (T) throwable;
    }
}
