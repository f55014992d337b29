package com.nordano.byty455bf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.eltavik.cfdvrer.R;

import java.util.ArrayList;
import java.util.List;

public class JumpToUpiActivity extends AppCompatActivity{

    private GridView gridView;
    /**
     * Filled in the same loop as btnList, so index i in both lists refers to the same app, and the
     * adapter relies on that pairing.
     */
    private List<ResolveInfo> upiList = null;
    private static int B2B_PG_REQUEST_CODE = 777;
    /**
     * Holds package names only to give the adapter its item count; each cell draws its content
     * from upiList instead.
     */
    private ArrayList<String> btnList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before createButtonsItem, because the adapter takes its item count from btnList
        // once it is created.
        getInstalledUPIApps();
        Log.d("Main","zuomemg"+upiList.toString());

        //toolbar和菜单项
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow shown here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_more));

        //GridView 用作容器
        gridView = findViewById(R.id.gridView);
        gridView.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));

        createButtonsItem();
    }

    public void createButtonsItem(){
        final PackageManager packageManager = getApplication().getPackageManager();
        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, btnList) {
            public View getView(final int position, View convertView, ViewGroup parent) {
               Log.d("main","getView position"+position);
               // Each call inflates a fresh cell and never reuses the recycled convertView.
               convertView = View.inflate(JumpToUpiActivity.this, R.layout.test_item, null);
               Button button = convertView.findViewById(R.id.btt_view);
               button.setText("");

               Drawable appIcon = upiList.get(position).activityInfo.loadIcon(packageManager);
                // 获取图标的宽度
                int appWidth = appIcon.getIntrinsicWidth();
                // 获取图标的高度
                int appHeight = appIcon.getIntrinsicHeight();
             
               // 设置Button的宽高
               ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
               // The button takes the icon's intrinsic size, so a 144x144 icon gives a 144x144
               // pixel button; the null background and zero padding leave only the icon visible.
               layoutParams.width = appWidth;
               layoutParams.height = appHeight;
               button.setLayoutParams(layoutParams);
               button.setBackground(null);
               appIcon.setBounds(0, 0, appIcon.getMinimumWidth(), appIcon.getMinimumHeight());
               button.setCompoundDrawablesWithIntrinsicBounds(appIcon, null, null, null);
               button.setPadding(0,0,0,0);
               button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                           Log.d("main", "Button ..." + position);
                           // The listener captures this cell's final position, so a tap opens the
                           // app shown in this cell rather than one from a recycled cell.
                           String packageName = upiList.get(position).activityInfo.packageName;
                           startUpiApp(packageName);
                        }
                });

        // 设置上方文本框
        TextView myTextView = convertView.findViewById(R.id.my_textview);
        // 设置上方文本框内容
        myTextView.setText(upiList.get(position).activityInfo.loadLabel(packageManager));
        //设置居中显示
        myTextView.setGravity(Gravity.CENTER);

        return convertView;
    }
  };
 // 设置GridView的适配器
 gridView.setAdapter(adapter);
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Treats the toolbar's up arrow as a back press, so the screen returns to the previous
    // activity instead of navigating to a parent.
    if (id == android.R.id.home) {
            Log.d("main","fafeafaf");
            onBackPressed();
            return true;
    }

        return super.onOptionsItemSelected(item);
    }

     @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This method returns a list of ResolveInfo objects that represent the different
     * apps that can handle UPI (Unified Payments Interface) payment requests.
     */
    private List<ResolveInfo> getInstalledUPIApps() {
        Uri uri = Uri.parse(String.format("%s://%s", "upi", "pay"));
        Intent intent = new Intent();
        intent.setData(uri);
        PackageManager packageManager = getApplication().getPackageManager();
        upiList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // If the query returns null, both lists stay empty and the grid shows no cells.
        if (upiList != null) {
            for (ResolveInfo resolveInfo : upiList) {
                Log.d("TAG", "packageName: " + resolveInfo.activityInfo.packageName);
                Log.d("TAG", "AppName: " + resolveInfo.loadLabel(packageManager));
                Log.d("TAG", "AppIcon: " + resolveInfo.loadIcon(packageManager));
                btnList.add(resolveInfo.activityInfo.packageName);
            }
        }

        return upiList;
    }

    /**
     * Only the package differs between taps; every field of the payment request is a constant.
     */
    public void startUpiApp(String packageName) {
        Intent upiPayIntent = new Intent();
        upiPayIntent.setAction(Intent.ACTION_VIEW);
        String vpa = "DEMOMERCHANT@ybl";
        String payeeName = "MERCHANT";
        String transactionRefId = "237P2023062115145966690EUDZek";
        String message = "Payment for 237P2023062115145966690EUDZek";
        String txnAmount = "20000";
        String merchantCode = "5311";
        String mode="04";
        String purpose="00";
        String campaignId= "B2B_PG";
        String MID = "DEMOMERCHANT";
        String mcbs= "null";

        // Only the note is URI-encoded because it contains spaces; the other values are added as
        // they are. The reference id fills both tr and utm_source, and the amount fills both am
        // and mam.
        String upiUrl = "upi://pay?pa=" + vpa +
                "&pn=" + payeeName +
                "&am=" + txnAmount +
                "&mam=" + txnAmount +
                "&tr=" + transactionRefId +
                "&tn=" + Uri.encode(message) +
                "&mc=" + merchantCode +
                "&mode=" + mode +
                "&purpose=" + purpose +
                "&utm_campaign=" + campaignId +
                "&utm_medium=" + MID +
                "&utm_source=" + transactionRefId +
                "&mcbs=" + mcbs;
        Uri upiUri = Uri.parse(upiUrl);
        upiPayIntent.setData(upiUri);
        // Setting the package sends the intent to the tapped app alone, so no chooser appears.
        upiPayIntent.setPackage(packageName);
        // The chosen app's result comes back to onActivityResult with this request code.
        startActivityForResult(upiPayIntent, B2B_PG_REQUEST_CODE);
    }

}
