/*
 * Shows a returned sale line (oxsd) beside its replacement line (nxsd), both taken from the intent
 * together with variables. Only the returned line's big-unit and small-unit quantities can be
 * edited. Each edit recomputes its amount while the total, sl2·hsgx+sl, stays within the original
 * total zsl, and records whether that limit holds. The button or the back key saves only while the
 * limit holds. Saving makes the returned line negative under a new uni, copies its dt to the new
 * line, saves both and finishes with result 56, the code ReturnedProductsActivity handles by
 * clearing its input and list.
 */
package com.selnonia.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.db.XSDConn;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Price;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.StreamTool;

public class ReturnedProductsContrastActivity extends KeyMenuActivity{
    private TextView returned_oldpm,returned_oldbzgg,returned_olddj,returned_olddjdw,returned_oldje,
    returned_oldbigdw,returned_oldsmalldw,returned_newpm,returned_newbzgg,returned_newdj,returned_newdjdw,returned_newje,
    returned_newbigdw,returned_newsmalldw,returned_newbig,returned_newsmall;
    private EditText returned_oldbig,returned_oldsmall;
    private Button returned_btn;
    private XSD oxsd,nxsd;
    /**
     * Captured once in Create, before any edit, so every check compares against the original
     * purchase total.
     */
    private double zsl;//原销售单的原总数量
    private int variables;//不同状态所对应的变值
    private FoxkingsetUserpass userpass;
    /**
     * Starts true, so the lines can be saved without editing anything.
     */
    private boolean _isoldzt=true;//当前输入的数量是否满足重新购入的原数量
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.returned);
        // Intent must run before Create because Create reads oxsd and nxsd. UI must run before
        // Create and Listener because they use its views.
        Intent();
        UI();
        Create();
        // Watchers are added after Create fills the boxes, so those initial setText calls do not
        // fire onTextChanged.
        Listener();
    }
    /**
     * 监听
     */
    private void Listener() {
        returned_btn.setOnClickListener(new BtnClickListener());
        returned_oldbig.addTextChangedListener(new EditTextWatcher(returned_oldbig));
        returned_oldsmall.addTextChangedListener(new EditTextWatcher(returned_oldsmall));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
        case KeyEvent.KEYCODE_BACK:
            Return();
            // Back always goes through Return, so an over-limit quantity keeps the screen open and
            // shows the toast.
            return true;
        }
        // Reached for keys other than back; Return finishes the activity itself when it saves.
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 处理返回事件
     */
    private void Return() {//处理销售单相关的总数量问题
        if(_isoldzt){
            // Gives the returned line a new uni: an underscore plus the result of
            // MakeValidateCodeT(9).
            oxsd.setUni("_"+StreamTool.MakeValidateCodeT(9));
            // Negating the absolute value makes the result negative either way: sl 3 and sl -3
            // both become -3.
            oxsd.setSl2(-Math.abs(oxsd.getSl2()));
            oxsd.setSl(-Math.abs(oxsd.getSl()));
            oxsd.setJe(-Math.abs(oxsd.getJe()));
            // With sl2 -2, hsgx 12 and sl -5, zsl becomes -2·12-5 = -29.
            oxsd.setZsl((oxsd.getSl2()*oxsd.getProduct().getHsgx() +oxsd.getSl()));
            XSDConn.XsdSave(oxsd, this, userpass, variables);
            //将退货数据的dt保存到新销售数据中
            nxsd.setDt(oxsd.getDt());
            XSDConn.XsdSave(nxsd, this, userpass, variables);
            setResult(56);
            finish();
        }else{
            Toast.makeText(ReturnedProductsContrastActivity.this, "退货产品当前的退货数量大于购买时的数量", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 创建界面
     */
    private void Create() {
        returned_oldpm.setText(readPmms(oxsd.getProduct()));
        returned_oldbzgg.setText(oxsd.getProduct().getBzgg());
        returned_olddj.setText(oxsd.getDj()+"");
        // A djdw of 2 means the price is per big unit dw2; any other value shows the small unit
        // dw.
        returned_olddjdw.setText(oxsd.getDjdw()==2? oxsd.getProduct().getDw2():oxsd.getProduct().getDw());
        returned_oldje.setText(oxsd.getJe()+"");
        returned_oldbigdw.setText(oxsd.getProduct().getDw2());
        returned_oldsmalldw.setText(oxsd.getProduct().getDw());
        // A zero quantity is shown as an empty box, which the watcher reads back as 0.
        returned_oldbig.setText(oxsd.getSl2()==0?"":oxsd.getSl2()+"");
        returned_oldsmall.setText(oxsd.getSl()==0?"":oxsd.getSl()+"");
        // With hsgx 0 the big-unit quantity adds nothing to the total, so its box is hidden.
        if(oxsd.getProduct().getHsgx()==0){
            returned_oldbig.setVisibility(View.INVISIBLE);
        }
        zsl=oxsd.getZsl();
        returned_newpm.setText(readPmms(nxsd.getProduct()));
        returned_newbzgg.setText(nxsd.getProduct().getBzgg());
        returned_newdj.setText(nxsd.getDj()+"");
        returned_newdjdw.setText(nxsd.getDjdw()==2?nxsd.getProduct().getDw2():nxsd.getProduct().getDw());
        returned_newje.setText(nxsd.getJe()+"");
        returned_newbigdw.setText(nxsd.getProduct().getDw2());
        returned_newsmalldw.setText(nxsd.getProduct().getDw());
        returned_newbig.setText(nxsd.getSl2()==0?"":nxsd.getSl2()+"");
        returned_newsmall.setText(nxsd.getSl()==0?"":nxsd.getSl()+"");
        if(nxsd.getProduct().getHsgx()==0){
            returned_newbig.setVisibility(View.INVISIBLE);
        }
        // Gives oxsd a Price built from its own dj and djdw before the watcher starts recomputing
        // je.
        oxsd.setPrices(new Price(oxsd.getDj(), oxsd.getDjdw()));
    }

    /**产品名称*/
    private String readPmms(Product product){
        StringBuilder sb=new StringBuilder();
        // Joins pm with ys, gg and cd, two spaces apart, skipping empty ones. Each of the three
        // must be non-null, because equals is called on it.
        sb.append(product.getPm());
        if(!product.getYs().equals(""))
            sb.append("  "+product.getYs());
        if(!product.getGg().equals(""))
            sb.append("  "+product.getGg());
        if(!product.getCd().equals(""))
            sb.append("  "+product.getCd());
        return sb.toString();
    }
    /**
     * 获取意图传递过来的值
     */
    private void Intent() {
        // Defaults to 0 when the caller sends no variables.
        variables=getIntent().getIntExtra("variables", 0);
        oxsd=(XSD) getIntent().getSerializableExtra("oxsd");
        nxsd=(XSD) getIntent().getSerializableExtra("nxsd");
    }

    /**
     * 获取控件
     */
    private void UI() {
        returned_oldpm=(TextView) findViewById(R.id.returned_oldpm);
        returned_oldbzgg=(TextView) findViewById(R.id.returned_oldbzgg);
        returned_olddj=(TextView) findViewById(R.id.returned_olddj);
        returned_olddjdw=(TextView) findViewById(R.id.returned_olddjdw);
        returned_oldje=(TextView) findViewById(R.id.returned_oldje);
        returned_oldbigdw=(TextView) findViewById(R.id.returned_bigdw);
        returned_oldsmalldw=(TextView) findViewById(R.id.returned_smalldw);
        returned_oldbig=(EditText) findViewById(R.id.returned_oldbig);
        returned_oldsmall=(EditText) findViewById(R.id.returned_oldsmall);
        returned_newpm=(TextView) findViewById(R.id.returned_newpm);
        returned_newbzgg=(TextView) findViewById(R.id.returned_newbzgg);
        returned_newdj=(TextView) findViewById(R.id.returned_newdj);
        returned_newdjdw=(TextView) findViewById(R.id.returned_newdjdw);
        returned_newje=(TextView) findViewById(R.id.returned_newje);
        returned_newbigdw=(TextView) findViewById(R.id.returned_newbigdw);
        returned_newsmalldw=(TextView) findViewById(R.id.returned_newsmalldw);
        returned_newbig=(TextView) findViewById(R.id.returned_newbig);
        returned_newsmall=(TextView) findViewById(R.id.returned_newsmall);
        returned_btn=(Button) findViewById(R.id.returned_btn);
    }
    /**
     * 输入框输入监听
     */
    class EditTextWatcher implements TextWatcher{
        private EditText edt;
        public EditTextWatcher(EditText edt){
            this.edt=edt;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            //输入框为空时按0计算
            String text=edt.getText().toString();
            // An empty box counts as 0. Text that does not parse as a double also counts as 0.
            double value;
            try{
                value=text.length()==0?0:Double.parseDouble(text);
            }catch(NumberFormatException e){
                value=0;
            }
            // The box's id decides which quantity changes, so one watcher class serves both boxes.
            switch(edt.getId()){
            case R.id.returned_oldbig:
                oxsd.setSl2(value);
                break;
            case R.id.returned_oldsmall:
                oxsd.setSl(value);
                break;
            }
            // With hsgx 12 and zsl 30, entering 2 big and 5 small gives 29, which is accepted; 7
            // small gives 31, which is refused. On refusal je and the shown amount keep their last
            // accepted values, and the toast repeats on each change.
            if ((oxsd.getSl2() *oxsd.getProduct().getHsgx() + oxsd.getSl())<= zsl) {//小于等于原总数量
                oxsd.setJe(DoubleORString.getDouble(oxsd.jsMoney(), ReturnedProductsContrastActivity.this, 2));
                returned_oldje.setText(oxsd.getJe()+"");
                _isoldzt=true;
            } else {
                _isoldzt=false;
                Toast.makeText(ReturnedProductsContrastActivity.this, "退货产品当前的退货数量大于购买时的数量", Toast.LENGTH_SHORT).show();
            }
            
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
    /**
     * 按钮监听
     */
    class BtnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch(v.getId()){
            case R.id.returned_btn:
                // Shares Return with the back key, so both paths save under the same check.
                Return();
                break;
            }
        }
    }
}
