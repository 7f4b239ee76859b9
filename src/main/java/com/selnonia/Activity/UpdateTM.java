/*
 * Edits the barcodes of one product, received as the "product" extra, and saves them through
 * SetCPZLService.updateCPZL with the user's uni. The radio group sets status: 0 appends the
 * entered codes to qttm, the comma-separated list of extra codes, and -1 overwrites tm and dtm,
 * then rebuilds qttm from the three fields. The save stores qttm and status, plus tm and dtm in -1
 * mode, and finishes only when at least one row was updated.
 */
package com.selnonia.Activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Product;
import com.selnonia.service.SetCPZLService;

/**
 * 
 * @describe:条码修改
 */
public class UpdateTM extends KeyMenuActivity {

    private Button updatetm_return;
    private Button updatetm_result;
    private EditText updatetm_tm;
    private EditText updatetm_mtm;
    private EditText updatetm_dtm;
    private TextView updatetm_cpmc;
    private Product product;
    private FoxkingsetUserpass userpass;
    private RadioGroup updatatm_Group;
    private RadioButton updatetm_add;
    private RadioButton updatetm_up;
    /**
     * Save mode: 0 appends and -1 replaces. TMGroup sets it and the save button reads it. It
     * starts at 0, matching the add radio button checked in onCreate.
     */
    private int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatetm);
        // GetIntent must run before GetUI, which reads the product's name.
        GetIntent();
        UI();
        GetUI();
        Listener();
        // Checked after Listener has attached TMGroup, so status is set to 0 through the listener
        // as well.
        updatetm_add.setChecked(true);
    }

    private void Listener() {
        updatetm_return.setOnClickListener(new ButtonClickListener());
        updatetm_result.setOnClickListener(new ButtonClickListener());
        updatatm_Group.setOnCheckedChangeListener(new TMGroup());
    }

    private void UI() {
        updatetm_return = (Button) findViewById(R.id.updatetm_return);
        updatetm_result = (Button) findViewById(R.id.updatetm_result);
        updatetm_tm = (EditText) findViewById(R.id.updatetm_tm);
        updatetm_mtm = (EditText) findViewById(R.id.updatetm_mtm);
        updatetm_dtm = (EditText) findViewById(R.id.updatetm_dtm);
        updatetm_cpmc = (TextView) findViewById(R.id.updatetm_cpmc);
        updatatm_Group = (RadioGroup) findViewById(R.id.updatatm_Group);
        updatetm_add = (RadioButton) findViewById(R.id.updatetm_add);
        updatetm_up = (RadioButton) findViewById(R.id.updatetm_up);
    }

    private void GetIntent() {
        product = (Product) getIntent().getSerializableExtra("product");
        userpass = MyApplication.getUserpass();
    }

    private void GetUI() {
        updatetm_cpmc.setText(product.getPm());
    }

    /**
     * An empty code counts as present, so blank fields are never appended. Otherwise each
     * comma-separated entry is compared with the code itself and with its M- and D-prefixed forms.
     * Example: for qttm "123,M456," and code "456", the entry "M456" matches and true is returned.
     */
    private static boolean containsCode(String qttm, String code) {
        if (code.length() == 0)
            return true;
        for (String entry : qttm.split(",")) {
            if (entry.equals(code) || entry.equals("M" + code) || entry.equals("D" + code))
                return true;
        }
        return false;
    }

    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.updatetm_return:
                    // 退出
                    finish();
                    break;
                case R.id.updatetm_result:
                    ContentValues contentValues = new ContentValues();
                    switch (status) {
                        // Falls through into the append case. After tm and dtm are overwritten and
                        // qttm is cleared, qttm is rebuilt from the fields. Example: tm "A", mtm
                        // empty and dtm "B" give qttm "A,DB,".
                        case -1:// 修改条码
                            // Line breaks and tabs are removed before trimming, so pasted or
                            // multi-line input becomes a single code.
                            product.setTm(updatetm_tm.getText().toString().replace("\n", "")
                                    .replace("\t", "").trim());
                            product.setDtm(updatetm_dtm.getText().toString().replace("\n", "")
                                    .replace("\t", "").trim());
                            contentValues.put("tm", product.getTm());
                            contentValues.put("dtm", product.getDtm());
                            product.setQttm("");
                        case 0:// 追加条码(故意放在此处)
                            // Each code is added only if its bare text is missing from qttm.
                            // Example: with an empty qttm and tm "123", mtm "456", dtm "789", the
                            // result is "123,M456,D789,". An empty field adds nothing, because
                            // containsCode treats an empty code as present.
                            String qttm = product.getQttm();
                            if (!containsCode(qttm, updatetm_tm.getText().toString().replace("\n", "")
                                    .replace("\t", "").trim())) {
                                qttm += updatetm_tm.getText().toString().replace("\n", "")
                                        .replace("\t", "").trim() + ",";
                            }
                            // The search uses the code without the M prefix, so a code that
                            // is already stored as an entry, with or without a prefix, is skipped.
                            if (!containsCode(qttm, updatetm_mtm.getText().toString().replace("\n", "")
                                    .replace("\t", "").trim())) {
                                qttm += "M"
                                        + updatetm_mtm.getText().toString().replace("\n", "")
                                                .replace("\t", "").trim() + ",";
                            }
                            if (!containsCode(qttm, updatetm_dtm.getText().toString().replace("\n", "")
                                    .replace("\t", "").trim())) {
                                qttm += "D"
                                        + updatetm_dtm.getText().toString().replace("\n", "")
                                                .replace("\t", "").trim() + ",";
                            }
                            product.setQttm(qttm);
                            break;
                    }
                    // qttm and status are always written, while tm and dtm are only in the
                    // ContentValues in replace mode.
                    product.setStatus(status);
                    contentValues.put("qttm", product.getQttm());
                    contentValues.put("status", product.getStatus());
                    // A return above 0 is treated as success and closes the screen. Otherwise the
                    // user stays on the form to retry.
                    if (SetCPZLService.updateCPZL(contentValues, product, userpass.getUni()) > 0) {
                        Toast.makeText(UpdateTM.this, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else
                        Toast.makeText(UpdateTM.this, "修改失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    class TMGroup implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Only the two radio ids change status. Any other id leaves it as it is.
            switch (checkedId) {
                case R.id.updatetm_up:// 修改条码
                    status = -1;
                    break;
                case R.id.updatetm_add:// 其他条码
                    status = 0;
                    break;
            }
        }
    }
}
