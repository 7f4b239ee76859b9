/*
 * Shows the images stored for one product in a reflected GalleryFlow and lets the user add new
 * ones. The product comes from the intent's "product" extra, and its code selects the image
 * records. Tapping an image opens CpzlImageActivity with that record. The user can also open
 * ImageRenderingActivity; when it returns OK, the bitmaps it left in the application object are
 * appended as new records, saved locally and the gallery is rebuilt. A background thread then
 * uploads the new product, and MyHandler reports the outcome on the UI thread.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.ImageListAdapter;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.IPPost;
import com.selnonia.model.ImageCpzl;
import com.selnonia.model.ImageRendering;
import com.selnonia.model.Product;
import com.selnonia.rewriteView.GalleryFlow;
import com.selnonia.service.SetCPZLService;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.PhotoUtil;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.Util;
import com.selnonia.utils.WIFIOrGPRS;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品图片Activity
 */
public class Gallery3DActivity extends KeyMenuActivity {
    protected DisplayMetrics dm;
    private List<ImageCpzl> cpzlimages;
    private ImageListAdapter adapter;
    private Product product;
    /**
     * Created as the activity is constructed, so it is bound to that thread's looper; the upload
     * thread posts its result here so the toasts and dialog dismissal run on the UI thread.
     */
    private MyHandler handler = new MyHandler();
    /**
     * Progress dialog shown while the new product uploads; MyHandler dismisses it for every result
     * string.
     */
    private android.app.AlertDialog log;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强制为竖屏
        setContentView(R.layout.layout_gallery);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Must run before createAdapter, which reads product.getCpbh().
        transmission();//数据传送
        adapter = createAdapter();//创建Adapter
        try {
            // Reflections are built before the adapter is attached; any exception here skips the
            // gallery setup and goes to the catch block.
            adapter.createReflectedImages();//创建倒影图片
            //取得GalleryFlow实例
            GalleryFlow galleryFlow = (GalleryFlow) findViewById(R.id.Gallery01);
            galleryFlow.setFadingEdgeLength(0);
            // Negative spacing makes neighbouring items overlap.
            galleryFlow.setSpacing(-50);
            galleryFlow.setAdapter(adapter);
            galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    itemClickListener(parent, view, position, id);
                }
            });
            galleryFlow.setSelection(0);
        } catch (Exception e) {
            //说明选中的产品列表中有未拍摄得图片
            LSXSD.products.clear();
            // Clears the shared product selection and leaves, as the back key does.
            this.finish();
            Toast.makeText(this, "您选的产品中有未存在的图片", Toast.LENGTH_SHORT).show();
        }
    }

    //相对应项点击事件
    public void itemClickListener(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes cpzlimages directly, the same list the adapter was built
        // from.
        ImageCpzl cpzlimage = cpzlimages.get(position);//得到当前项Adapter
        //创建Intent
        Intent intent = new Intent(Gallery3DActivity.this, CpzlImageActivity.class);
        intent.putExtra("imagecpzl", cpzlimage);
        startActivity(intent);
    }

    public void transmission() {
        product = (Product) getIntent().getSerializableExtra("product");
    }

    public ImageListAdapter createAdapter() {
        // The list is kept in a field so item clicks and onActivityResult can reach the same
        // records.
        cpzlimages = SetCPZLService.getimagecpzl(product.getCpbh());
        return new ImageListAdapter(this, cpzlimages, dm);
    }

    //打开图片处理界面
    public void determine(View view) {
        Intent intent = new Intent(this, ImageRenderingActivity.class);
        // Request code 0 is not checked on return; onActivityResult branches only on the result
        // code.
        startActivityForResult(intent, 0);
    }

    /**
     * Back clears LSXSD.products before finishing and reports the key as handled. Other keys go to
     * the superclass, whose return value is passed on.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LSXSD.products.clear();
                this.finish();
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                // These are the records ImageRenderingActivity stored with setIrs. The variable is
                // final so the upload thread can read it.
                final List<ImageRendering> maps = ((MyApplication) getApplication()).getIrs();// 取得已经存储得图片数据
                for (ImageRendering image : maps) {
                    ImageCpzl imageCpzl = new ImageCpzl();
                    imageCpzl.setUni(GetItem.getUni());
                    imageCpzl.setCpbh(product.getCpbh());
                    byte[] results = PhotoUtil.Bitmap2Bytes(image.getBitmap(), 100);
                    imageCpzl.setPhoto(results);
                    // The type number is the list size before the add, so new images are numbered
                    // in sequence: with 2 existing records, the first new one gets 2 and the next
                    // gets 3.
                    imageCpzl.setNtype(cpzlimages.size());
                    imageCpzl.setFilename(product.getCpbh() + ".jpg");
                    cpzlimages.add(imageCpzl);
                }
                // The whole list is passed, including the records that already existed.
                SetCPZLService.transactionImage(cpzlimages, null);
                // The adapter is repainted and its reflections rebuilt before notifying, so the
                // gallery shows the appended images.
                adapter.Repaint();
                try {
                    adapter.createReflectedImages();
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(this, "创建失败!", Toast.LENGTH_SHORT).show();
                }
                //提交新产品
                log = Util.getlog("正在提交您的新产品资料", getLayoutInflater(), this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        IPPost ip = WIFIOrGPRS.getNameOrPort(Gallery3DActivity.this, false, 0);
                        // If no address is returned, a failure result is sent so the handler
                        // still closes the dialog.
                        if (ip != null) {
                            List<byte[]> ss = new ArrayList<byte[]>();
                            for (ImageRendering ir : maps) {
                                // Each bitmap is compressed again at quality 100 for the upload,
                                // separately from the bytes stored in the records above.
                                byte[] results = PhotoUtil.Bitmap2Bytes(ir.getBitmap(), 100);
                                ss.add(results);
                            }
                            // The returned string is forwarded unchanged; MyHandler interprets it.
                            String result = SCSJ.getScNewProduct(ip, Gallery3DActivity.this, MyApplication.getZt(), product, ss, ((MyApplication) getApplication()).getUserpass().getUni());
                            Message msg = new Message();
                            Bundle b = new Bundle();
                            b.putString("result", result);
                            msg.setData(b);
                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            Bundle b = new Bundle();
                            b.putString("result", "失败");
                            msg.setData(b);
                            handler.sendMessage(msg);
                        }
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    /**
     * Maps the upload result to a toast. "失败" (also sent when no address was found) means a
     * network failure, "-1" means invalid product data, an empty string means a server-side save
     * error, and anything else means success.
     */
    public class MyHandler extends Handler {

        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        // 重写此方法,接受数据
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("result");
            if (result.equals("失败")) {
                Toast.makeText(Gallery3DActivity.this, "您的网络信号不强,此次传输产品失败!稍后系统将重新传输", Toast.LENGTH_SHORT).show();
            } else if (result.equals("-1")) {
                Toast.makeText(Gallery3DActivity.this, "您的产品资料填写错误,请确认后重新点保存", Toast.LENGTH_SHORT).show();
            } else if (result.equals("")) {
                Toast.makeText(Gallery3DActivity.this, "您的产品后台保存时出错,请核实", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Gallery3DActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }
            if (log != null) {
                log.dismiss();
            }
        }
    }
}
