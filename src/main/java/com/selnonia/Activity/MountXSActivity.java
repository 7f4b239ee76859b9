/*
 * Shows a settings screen in which each widget mirrors one stored setting. onCreate binds the
 * views through UI(), reads each value with SyssetService.find and loads it into its CheckBox,
 * ToggleButton, RadioGroup or EditText, and only after that attaches listeners. Each listener
 * writes a change back at once, mostly through SyssetConn.syssetSave with a key, a number, a text
 * and a scope argument; some also update state held on MyApplication. Turning on the DYWY toggle
 * starts DYWYActivity for a result, and onActivityResult can switch it back off. One shared click
 * listener opens other screens from three buttons, and dialogdelete builds a two-choice prompt.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Process;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Sysset;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XTUSERService;

/**
 * 系统参数设置界面
 */
public class MountXSActivity extends KeyMenuActivity {

	/**
	 * Mirrors FJHH: checked when the stored number is nonzero, and a missing record counts as
	 * unchecked.
	 */
	private ToggleButton mountfile_ysdtoggleButton;
	/**
	 * Mirrors DYWY; turning it on requires a DATABASEDB value and opens DYWYActivity, whose result
	 * may switch the toggle off again.
	 */
	private ToggleButton mountfile_kqywytoggleButton;
	/**
	 * Mirrors ZPLS; on load only a stored value of exactly 1 checks it, and its listener writes
	 * back 1 or 0.
	 */
	private CheckBox mountxs_zplsCheck;
	/**
	 * Mirrors JHHSCFCP; any nonzero stored value checks it.
	 */
	private CheckBox mountxs_jhcfqrCheck;
	/**
	 * Text stored under MRKW; bound from R.id.mountxs_ckkw, so the field name and the view id
	 * differ.
	 */
	private EditText mountxs_mrchkw;

	private EditText mountxs_cbfyed;
	/**
	 * 产品批号是否由自己指定
	 */
	private CheckBox mountxs_cxckCheck;
	/**
	 * 商品查看中价格方案的显示方式（中文或数字）
	 */
	private ToggleButton spckToggleButton;
	private ToggleButton mountfile_pymButton;
	/**
	 * Mirrors KDGYSNAME; its listener also pushes the same 0 or 1 to MyApplication.setKdgysxs.
	 */
	private ToggleButton mountfile_gysxsresulttoggleButton;
	/**
	 * 自动转换验收单订购数
	 */
	private ToggleButton mountfile_ysdhstoggleButton;
	/**
	 * 核数日期
	 */
	private ToggleButton mountfile_hsrqtoggleButton;
	/**
	 * 单据是否拍照
	 */
	private ToggleButton mountfile_djphototoggleButton;
	/**
	 * DYXW selector: mountfile_dy_f stands for 0, mountfile_dy_s for 1 and mountfile_dy_x for 2,
	 * both when loading and when saving.
	 */
	private RadioGroup mountfile_DYGroup;
	private RadioButton mountfile_dy_s;
	private RadioButton mountfile_dy_x;
	private RadioButton mountfile_dy_f;
	/**
	 * ZDSM selector, bound from R.id.mountfile_zdsmGroup: mountfile_tmzd_f is 0 and
	 * mountfile_tmzd_s is 1.
	 */
	private RadioGroup mountfile_TMZDGroup;
	private RadioButton mountfile_tmzd_s;
	private RadioButton mountfile_tmzd_f;
	/**
	 * SCXG selector: mountfile_scxg_f is 0 and mountfile_scxg_s is 1.
	 */
	private RadioGroup mountfile_scxgGroup;
	private RadioButton mountfile_scxg_f;
	private RadioButton mountfile_scxg_s;
	/**
	 * Mirrors JHHSCGDGS; only a stored value of exactly 1 checks it on load.
	 */
	private CheckBox mountxs_jhhsCheck;
	/**
	 * Text stored under MRCPBH; it is saved trimmed on each change.
	 */
	private EditText mountxs_cpbh;
	/**
	 * Integer stored under DYZX; text that does not parse is saved as 0.
	 */
	private EditText mountxs_dyls;
	/**
	 * Integer stored under TMXSP; text that does not parse is saved as 0.
	 */
	private EditText mountxs_tmed;
	private CheckBox mountxs_dyfykz;
	/**
	 * Integer stored under DYYC; text that does not parse is saved as 0.
	 */
	private EditText mountxs_dyyc;
	/**
	 * Text stored under CH; unlike the other text fields, it is saved untrimmed.
	 */
	private EditText mountxs_ch;

	/**
	 * Mirrors YWYRESULT, saved as 1 or 0.
	 */
	private ToggleButton mountfile_dywyresulttoggleButton;

	/**
	 * 即时搜索
	 */
	private ToggleButton mountfile_jscxtoggleButton;

	/**
	 * All three buttons get their own ButtonOnClickListener instance, and that class dispatches on
	 * the clicked view's id.
	 */
	private Button khtmButton, cptmButton, ButtonSz;

	/**
	 * GPS漂移量，显示值为实际值乘以100000
	 */
	private EditText mountxs_gpscx;
	/** 是否允许挂单单据修改产品 */
	private ToggleButton mountfile_pringtoggleButton;
	/** 批号扫描 */
	private ToggleButton mountfile_qyphtoggleButton;

	/**
	 * The order of steps matters: views are bound, filled from stored settings, and only then
	 * given listeners. If a listener were attached before the initial setChecked or setText,
	 * loading would fire it and write every value straight back, along with its toasts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mountxs);
		// Raises the scheduling priority of the calling thread, which is the UI thread here; in
		// Android, negative values mean higher priority.
		Process
				.setThreadPriority(-12);
		// Must run before anything below, because every widget field stays null until UI() has
		// bound it.
		UI();

		// Two-argument lookups are null-checked further down, and a missing record shows as
		// unchecked or as the first radio option.
		Sysset pym = SyssetService.find("PYM", LSXSD.F);
		Sysset ysd = SyssetService.find("FJHH", LSXSD.F);
		Sysset zpls = SyssetService.find("ZPLS", 0, null, LSXSD.F);
		// This uses == 1 rather than != 0, so a stored 2 would leave the box unchecked.
		mountxs_zplsCheck.setChecked(zpls.getnValue() == 1);
		mountxs_jhhsCheck.setChecked(SyssetService.find("JHHSCGDGS", 0, null,
				LSXSD.F).getnValue() == 1);
		mountxs_mrchkw.setText(SyssetService.find("MRKW", 0, "", LSXSD.F)
				.getcValue());
		mountxs_cbfyed
				.setText(SyssetService.find("FBFY", 0, "", LSXSD.F).getcValue());
		// This checkbox is loaded from MyApplication.getCxkw() rather than from a key read here;
		// its listener keeps Cxkw, PHXQ and MyApplication.setPhxq in step.
		mountxs_cxckCheck
				.setChecked(((MyApplication) getApplication()).getCxkw() != 0);
		mountxs_jhcfqrCheck.setChecked(SyssetService.find("JHHSCFCP", 0, null,
				LSXSD.F).getnValue() != 0);
		mountfile_ysdtoggleButton
				.setChecked(ysd == null ? false : ysd.getnValue() != 0);
		// 商品查看 模式控制
		Sysset jgfsck = SyssetService.find("JGFSCK", LSXSD.F);
		spckToggleButton
				.setChecked(jgfsck == null ? false : jgfsck.getnValue() != 0);
		mountfile_pymButton
				.setChecked(pym == null ? false : pym.getnValue() != 0);
		Sysset ysdzh = SyssetService.find("YSDZH", LSXSD.F);
		mountfile_ysdhstoggleButton.setChecked(ysdzh == null ? false : ysdzh
				.getnValue() != 0);
		// 核数日期
		Sysset hsrq = SyssetService.find("HSRQ", LSXSD.F);
		mountfile_hsrqtoggleButton.setChecked(hsrq == null ? false : hsrq
				.getnValue() != 0);
		// 批号控制扫描模式
		Sysset qyph = SyssetService.find("QYPH", XT);
		mountfile_qyphtoggleButton.setChecked(qyph == null ? false : qyph
				.getnValue() != 0);

		mountfile_kqywytoggleButton.setChecked(SyssetService.find("DYWY", 0,
				null, LSXSD.F).getnValue() != 0);
		mountxs_cpbh.setText(SyssetService.find("MRCPBH", 0, "", LSXSD.F)
				.getcValue());

		// Numeric settings become text by appending an empty string, so the fields show whatever
		// getnValue() returns, printed as text.
		mountxs_dyls.setText(SyssetService.find("DYZX", 0, "", XT)
				.getnValue() + "");
		mountxs_dyyc.setText(SyssetService.find("DYYC", 0, "", XT)
				.getnValue() + "");

		mountxs_ch.setText(SyssetService.find("CH", 0, "", XT)
				.getcValue());
		mountxs_tmed.setText(SyssetService.find("TMXSP", 0, "", XT)
				.getnValue() + "");

		Sysset ywyresult = SyssetService.find("YWYRESULT", 0, "", LSXSD.F);
		mountfile_dywyresulttoggleButton.setChecked(ywyresult.getnValue() != 0);
		mountfile_gysxsresulttoggleButton.setChecked(SyssetService.find(
				"KDGYSNAME", 0, "", LSXSD.F).getnValue() != 0);
		// The print and photo flags are loaded from MyApplication, and their listeners write only
		// to MyApplication.
		mountfile_pringtoggleButton.setChecked(((MyApplication) getApplication())
				.getPrint() != 0);
		// 单据拍照上传
		mountfile_djphototoggleButton
				.setChecked(((MyApplication) getApplication()).getPhoto() != 0);
		// 即时查询
		Sysset jscx = SyssetService.find("JSCX", 0, "", LSXSD.F);
		mountfile_jscxtoggleButton.setChecked(jscx.getnValue() != 0);
		// GPS漂移量
		mountxs_gpscx.setText((Double.parseDouble(SyssetService.find("GPSCX",
				0, "0.002000", XT).getcValue()) * 100000)
				+ "");
		mountxs_dyfykz.setChecked(SyssetService.find("FYKZ", 0, "", XT)
				.getnValue() != 0);
		cptmButton.setOnClickListener(new ButtonOnClickListener());
		khtmButton.setOnClickListener(new ButtonOnClickListener());
		ButtonSz.setOnClickListener(new ButtonOnClickListener());
		Sysset dyxwsysset = SyssetService.find("DYXW", LSXSD.F);
		// getnValue() is cast to int for the switch; a value other than 0, 1 or 2 leaves no radio
		// button checked.
		int dyxw = (int) (dyxwsysset == null ? 0 : dyxwsysset.getnValue());
		switch (dyxw) {
		case 0:
			mountfile_dy_f.setChecked(true);
			break;
		case 1:
			mountfile_dy_s.setChecked(true);
			break;
		case 2:
			mountfile_dy_x.setChecked(true);
			break;
		}

		Sysset zdsmsysset = SyssetService.find("ZDSM", LSXSD.F);
		// Same pattern for ZDSM; only 0 and 1 select a button.
		int zdsm = (int) (zdsmsysset == null ? 0 : zdsmsysset.getnValue());
		switch (zdsm) {
		case 0:
			mountfile_tmzd_f.setChecked(true);
			break;
		case 1:
			mountfile_tmzd_s.setChecked(true);
			break;
		}

		Sysset scxgsysset = SyssetService.find("SCXG", LSXSD.F);
		// Same pattern for SCXG; only 0 and 1 select a button.
		int scxgs = (int) (scxgsysset == null ? 0 : scxgsysset.getnValue());
		switch (scxgs) {
		case 0:
			mountfile_scxg_f.setChecked(true);
			break;
		case 1:
			mountfile_scxg_s.setChecked(true);
			break;
		}

		// Attached after the initial check, so loading does not save; from here on, every change
		// of selection saves SCXG at once.
		mountfile_scxgGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The buttons are matched by comparing their view ids with the checked id;
						// any other id saves nothing.
						if (mountfile_scxg_f.getId() == checkedId) {
							SyssetConn.syssetSave("SCXG", 0, "",
									MountXSActivity.this, LSXSD.F);
						} else if (mountfile_scxg_s.getId() == checkedId) {
							SyssetConn.syssetSave("SCXG", 1, "",
									MountXSActivity.this, LSXSD.F);
						}
					}
				});
		mountfile_TMZDGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (mountfile_tmzd_f.getId() == checkedId) {
							SyssetConn.syssetSave("ZDSM", 0, "",
									MountXSActivity.this, LSXSD.F);
						} else if (mountfile_tmzd_s.getId() == checkedId) {
							SyssetConn.syssetSave("ZDSM", 1, "",
									MountXSActivity.this, LSXSD.F);
						}
					}
				});
		mountfile_DYGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (mountfile_dy_f.getId() == checkedId) {
							SyssetConn.syssetSave("DYXW", 0, "",
									MountXSActivity.this, LSXSD.F);
						} else if (mountfile_dy_s.getId() == checkedId) {
							SyssetConn.syssetSave("DYXW", 1, "",
									MountXSActivity.this, LSXSD.F);
						} else if (mountfile_dy_x.getId() == checkedId) {
							SyssetConn.syssetSave("DYXW", 2, "",
									MountXSActivity.this, LSXSD.F);
						}
					}
				});
		// This toggle was loaded from the YSDZH key, but its listener writes only to
		// MyApplication.setYSDZH, not through SyssetConn.
		mountfile_ysdhstoggleButton
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							((MyApplication) getApplication()).setYSDZH(1);
							Toast.makeText(MountXSActivity.this,
									"您开启了自动转换验收单订购数", Toast.LENGTH_LONG).show();
						} else {
							((MyApplication) getApplication()).setYSDZH(0);
							Toast.makeText(MountXSActivity.this,
									"您关闭了自动转换验收单订购数", Toast.LENGTH_LONG).show();
						}
					}
				});
		mountfile_pringtoggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					((MyApplication) getApplication()).setPrint(1);
					Toast.makeText(MountXSActivity.this, "允许挂单单据修改产品",
							Toast.LENGTH_LONG).show();
				} else {
					((MyApplication) getApplication()).setPrint(0);
					Toast.makeText(MountXSActivity.this, "禁止挂单单据修改产品",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		mountfile_djphototoggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					((MyApplication) getApplication()).setPhoto(1);
					Toast.makeText(MountXSActivity.this, "您的车销单据上传时需要拍照",
							Toast.LENGTH_LONG).show();
				} else {
					((MyApplication) getApplication()).setPhoto(0);
					Toast.makeText(MountXSActivity.this, "您的车销单据上传时不需要拍照",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		// 单据即时查询
		mountfile_jscxtoggleButton
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// Saves JSCX as 1 or 0 on each flip, so the setting survives reopening
						// this screen.
						if (isChecked) {
							SyssetConn.syssetSave("JSCX", 1, "",
									MountXSActivity.this, LSXSD.F);
							Toast.makeText(MountXSActivity.this, "您开启了即时搜索模式",
									Toast.LENGTH_LONG).show();
						} else {
							SyssetConn.syssetSave("JSCX", 0, "",
									MountXSActivity.this, LSXSD.F);
							Toast.makeText(MountXSActivity.this, "您关闭了即时搜索模式",
									Toast.LENGTH_LONG).show();
						}
					}
				});
		mountfile_hsrqtoggleButton
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							// Saves HSRQ as 1 or 0; the toast tells the user which date rule is
							// now in effect.
							SyssetConn.syssetSave("HSRQ", 1, "",
									MountXSActivity.this, LSXSD.F);
							Toast.makeText(MountXSActivity.this,
									"您的核数日期将按照客户订单日期来开单",
									Toast.LENGTH_LONG).show();
						} else {
							SyssetConn.syssetSave("HSRQ", 0, "",
									MountXSActivity.this, LSXSD.F);
							Toast.makeText(MountXSActivity.this,
									"您的核数日期将按照实际日期来开单",
									Toast.LENGTH_LONG).show();
						}
					}
				});

		// 商品查看方式
		spckToggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton bttonView,
										 boolean isChecked) {
				if (isChecked) {
					// Saves JGFSCK as 1 or 0; it is read with the same LSXSD.F argument on load.
					SyssetConn.syssetSave("JGFSCK", 1, "",
							MountXSActivity.this, LSXSD.F);
					Toast.makeText(MountXSActivity.this,
							"您以中文方式显示商品查看中的价格方案",
							Toast.LENGTH_LONG).show();
				} else {
					SyssetConn.syssetSave("JGFSCK", 0, "",
							MountXSActivity.this, LSXSD.F);
					Toast.makeText(MountXSActivity.this,
							"您以数字方式显示商品查看中的价格方案",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		mountfile_ysdtoggleButton
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							// FJHH is saved with a null text argument, whereas several other keys
							// pass "".
							SyssetConn.syssetSave("FJHH", 1, null,
									MountXSActivity.this, LSXSD.F);
						} else {
							SyssetConn.syssetSave("FJHH", 0, null,
									MountXSActivity.this, LSXSD.F);

						}
					}
				});

		mountfile_kqywytoggleButton
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							// DATABASEDB is read afresh on each switch-on, so a value stored after
							// the screen opened is still seen.
							String db = SyssetService.find("DATABASEDB", 0, "",
									LSXSD.F).getcValue();

							// With an empty value, only a toast appears: DYWY is not saved, but
							// the toggle stays checked on screen.
							if (db.equals("")) {
								Toast.makeText(MountXSActivity.this,
										"未找到管理员信息，您无权设置",
										Toast.LENGTH_SHORT).show();
							} else {
								// Saves DYWY as 1 before launching, so the setting stands unless
								// onActivityResult later unchecks the toggle.
								SyssetConn.syssetSave("DYWY", 1, null,
										MountXSActivity.this, LSXSD.F);
								Intent intent = new Intent(MountXSActivity.this,
										DYWYActivity.class);
								intent.putExtra("goinname", "");
								// Takes the text before the first ';' and looks up its user
								// through XTUSERService.finduseruni; for example "A;B" gives "A",
								// and a value without ';' is used whole.
								intent.putExtra("userpass", XTUSERService
										.finduseruni(db.split(";")[0]));// 取第一个库的管理员
								// Request code 0 is not checked later; onActivityResult switches
								// on resultCode alone.
								startActivityForResult(intent, 0);
							}
						} else {
							// Also runs when onActivityResult unchecks the toggle in code, which
							// is how DYWY goes back to 0.
							SyssetConn.syssetSave("DYWY", 0, null,
									MountXSActivity.this, LSXSD.F);
						}
					}
				});

		mountfile_dywyresulttoggleButton
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {

						if (isChecked) {
							SyssetConn.syssetSave("YWYRESULT", 1, null,
									MountXSActivity.this, LSXSD.F);
						} else {
							SyssetConn.syssetSave("YWYRESULT", 0, null,
									MountXSActivity.this, LSXSD.F);
						}
					}
				});

		mountfile_gysxsresulttoggleButton
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							// Saves KDGYSNAME and also updates the static
							// MyApplication.setKdgysxs, so the new value takes effect in memory
							// without a reload.
							SyssetConn.syssetSave("KDGYSNAME", 1, null,
									MountXSActivity.this, LSXSD.F);
							MyApplication.setKdgysxs(1);
						} else {
							SyssetConn.syssetSave("KDGYSNAME", 0, null,
									MountXSActivity.this, LSXSD.F);
							MyApplication.setKdgysxs(0);
						}

					}
				});

		mountxs_mrchkw.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Saves on every keystroke because it runs in onTextChanged; for example, typing
				// "ab" saves "a" and then "ab". It reads the trimmed field text rather than the
				// CharSequence argument.
				SyssetConn.syssetSave("MRKW", 0, mountxs_mrchkw.getText()
						.toString().trim(), MountXSActivity.this, LSXSD.F);
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		mountxs_cbfyed.addTextChangedListener(new TextWatcher() {
			// setFbfy keeps the value in the application object and also stores it as FBFY, which
			// filled this field above.
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				((MyApplication) getApplication()).setFbfy(mountxs_cbfyed
						.getText().toString().trim());
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// 系统GPS偏移量
		mountxs_gpscx.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Parses the displayed number and divides by 100000; for example, "150" gives
				// 0.0015, which is stored in LSXSD.GPSDRIFT in memory.
				try {
					// If parsing throws, the assignment never happens, so LSXSD.GPSDRIFT keeps its
					// previous value.
					LSXSD.GPSDRIFT = Double.parseDouble(mountxs_gpscx.getText()
							.toString().trim())
							/ 100000;
				} catch (NumberFormatException e) {
					// 输入不是数字（例如清空）时不保存
					return;
				}
				// Saved as text with XT, the same argument used to read GPSCX on load.
				SyssetConn.syssetSave("GPSCX", 0, LSXSD.GPSDRIFT + "",
						MountXSActivity.this, XT);
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		mountxs_cpbh.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				SyssetConn.syssetSave("MRCPBH", 0, mountxs_cpbh.getText()
						.toString().trim(), MountXSActivity.this, LSXSD.F);
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		mountxs_dyyc.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// i starts at 0, so an empty or non-numeric field saves 0; this catch takes any
				// Exception, while the DYZX and TMXSP watchers catch only NumberFormatException.
				int i = 0;
				try {
					i = new Integer(mountxs_dyyc.getText().toString().trim());
				} catch (Exception e) {
				}
				// Saved with XT, matching the DYYC lookup on load.
				SyssetConn.syssetSave("DYYC", i, "", MountXSActivity.this,
						XT);
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		mountxs_ch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Saves every keystroke with the raw text, spaces included.
				SyssetConn.syssetSave("CH", 0, mountxs_ch.getText()
						.toString(), MountXSActivity.this, XT);
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		mountxs_dyls.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Same rule as DYYC: text that does not parse leaves i at 0, which is then saved.
				int i = 0;
				try {
					i = new Integer(mountxs_dyls.getText().toString().trim());
				} catch (NumberFormatException e) {
				}
				SyssetConn.syssetSave("DYZX", i, "", MountXSActivity.this, XT);
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		mountxs_tmed.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Same rule: for example, "12a" fails to parse, so TMXSP is saved as 0.
				int i = 0;
				try {
					i = new Integer(mountxs_tmed.getText().toString().trim());
				} catch (NumberFormatException e) {
				}
				SyssetConn.syssetSave("TMXSP", i, "", MountXSActivity.this,
						XT);
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		mountxs_zplsCheck
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// Saves ZPLS as 1 or 0; the load check accepts only exactly 1.
						if (isChecked) {
							SyssetConn.syssetSave("ZPLS", 1, null,
									MountXSActivity.this, LSXSD.F);
						} else {
							SyssetConn.syssetSave("ZPLS", 0, null,
									MountXSActivity.this, LSXSD.F);
						}
					}
				});

		mountxs_jhhsCheck
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// Saves JHHSCGDGS as 1 or 0, matching the == 1 check on load.
						if (isChecked) {
							SyssetConn.syssetSave("JHHSCGDGS", 1, null,
									MountXSActivity.this, LSXSD.F);
						} else {
							SyssetConn.syssetSave("JHHSCGDGS", 0, null,
									MountXSActivity.this, LSXSD.F);
						}

					}
				});
		mountxs_cxckCheck
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// Three places are kept in step: the Cxkw value on the MyApplication
						// instance, the PHXQ key, and the static MyApplication.setPhxq. The order
						// differs between branches, but all three end at the same 0 or 1.
						if (isChecked) {
							((MyApplication) getApplication()).setCxkw(1);
							SyssetConn.syssetSave("PHXQ", 1, "",
									MountXSActivity.this, LSXSD.F);
							MyApplication.setPhxq(1);
							Toast.makeText(MountXSActivity.this,
									"您的产品批号将由自己指定", Toast.LENGTH_LONG)
									.show();
						} else {
							((MyApplication) getApplication()).setCxkw(0);
							MyApplication.setPhxq(0);
							SyssetConn.syssetSave("PHXQ", 0, "",
									MountXSActivity.this, LSXSD.F);
							Toast.makeText(MountXSActivity.this,
									"您的产品批号将由系统指定", Toast.LENGTH_LONG)
									.show();
						}
					}
				});
		mountxs_jhcfqrCheck
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// Saves JHHSCFCP as 1 or 0; any nonzero value checks the box on load.
						if (isChecked) {
							SyssetConn.syssetSave("JHHSCFCP", 1, null,
									MountXSActivity.this, LSXSD.F);
						} else {
							SyssetConn.syssetSave("JHHSCFCP", 0, null,
									MountXSActivity.this, LSXSD.F);
						}

					}
				});

		mountxs_dyfykz
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// FYKZ is saved and read with XT rather than LSXSD.F.
						if (isChecked) {
							SyssetConn.syssetSave("FYKZ", 1, null,
									MountXSActivity.this, XT);
						} else {
							SyssetConn.syssetSave("FYKZ", 0, null,
									MountXSActivity.this, XT);
						}

					}
				});

		mountfile_qyphtoggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// QYPH is saved with XT, matching its lookup on load.
				if (isChecked) {
					SyssetConn.syssetSave("QYPH", 1,
							"", MountXSActivity.this, XT);
					Toast.makeText(MountXSActivity.this, "您开启了批号扫描",
							Toast.LENGTH_LONG).show();
				} else {
					SyssetConn.syssetSave("QYPH", 0,
							"", MountXSActivity.this, XT);
					Toast.makeText(MountXSActivity.this, "您关闭了批号扫描",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Only resultCode 23 is handled, and data is read without a null check in that case. An empty
	 * dywyname unchecks the DYWY toggle, which fires its listener and saves DYWY as 0. Any other
	 * result leaves the DYWY = 1 saved at launch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 23:
			String dywyname = data.getStringExtra("dywyname");
			if (dywyname.equals(""))
				mountfile_kqywytoggleButton.setChecked(false);
			break;
		}
	}

	/**
	 * Binds every widget field and must run before any of them is used. Several field names differ
	 * from their view ids, for example mountxs_mrchkw and R.id.mountxs_ckkw, or mountxs_cxckCheck
	 * and R.id.mountxs_cxCheck.
	 */
	private void UI() {
		mountfile_ysdtoggleButton = (ToggleButton) findViewById(R.id.mountfile_ysdtoggleButton);
		mountfile_kqywytoggleButton = (ToggleButton) findViewById(R.id.mountfile_kqywytoggleButton);
		mountfile_pringtoggleButton = (ToggleButton) findViewById(R.id.mountfile_pringtoggleButton);
		mountxs_zplsCheck = (CheckBox) findViewById(R.id.mountxs_zplsCheck);
		mountxs_jhcfqrCheck = (CheckBox) findViewById(R.id.mountxs_jhcfqrCheck);
		mountxs_mrchkw = (EditText) findViewById(R.id.mountxs_ckkw);
		mountxs_cbfyed = (EditText) findViewById(R.id.mountxs_cbfyed);
		mountxs_cxckCheck = (CheckBox) findViewById(R.id.mountxs_cxCheck);
		spckToggleButton = (ToggleButton) findViewById(R.id.mountfile_spckButton);
		mountfile_pymButton = (ToggleButton) findViewById(R.id.mountfile_pymButton);
		mountfile_gysxsresulttoggleButton = (ToggleButton) findViewById(R.id.mountfile_gysxsresulttoggleButton);
		mountfile_ysdhstoggleButton = (ToggleButton) findViewById(R.id.mountfile_ysdhstoggleButton);
		mountfile_hsrqtoggleButton = (ToggleButton) findViewById(R.id.mountfile_hsrqtoggleButton);
		mountfile_djphototoggleButton = (ToggleButton) findViewById(R.id.mountfile_djphototoggleButton);
		khtmButton = (Button) findViewById(R.id.mountfile_khthButton);
		cptmButton = (Button) findViewById(R.id.mountfile_cpthButton);
		ButtonSz = (Button) findViewById(R.id.mountfile_cdButtonButton);

		mountfile_DYGroup = (RadioGroup) findViewById(R.id.mountfile_DYGroup);
		mountfile_dy_f = (RadioButton) findViewById(R.id.mountfile_dy_f);
		mountfile_dy_s = (RadioButton) findViewById(R.id.mountfile_dy_s);
		mountfile_dy_x = (RadioButton) findViewById(R.id.mountfile_dy_x);

		mountfile_TMZDGroup = (RadioGroup) findViewById(R.id.mountfile_zdsmGroup);
		mountfile_tmzd_f = (RadioButton) findViewById(R.id.mountfile_zdsm_f);
		mountfile_tmzd_s = (RadioButton) findViewById(R.id.mountfile_zdsm_s);

		mountfile_scxgGroup = (RadioGroup) findViewById(R.id.mountfile_scxgGroup);
		mountfile_scxg_f = (RadioButton) findViewById(R.id.mountfile_scxg_f);
		mountfile_scxg_s = (RadioButton) findViewById(R.id.mountfile_scxg_s);

		mountxs_jhhsCheck = (CheckBox) findViewById(R.id.mountxs_jhhsCheck);
		mountxs_cpbh = (EditText) findViewById(R.id.mountxs_cpbh);
		mountxs_dyls = (EditText) findViewById(R.id.mountxs_dyls);
		mountxs_tmed = (EditText) findViewById(R.id.mountxs_tmed);
		mountxs_dyfykz = (CheckBox) findViewById(R.id.mountxs_dyfykz);
		mountxs_dyyc = (EditText) findViewById(R.id.mountxs_dyyc);
		mountxs_ch = (EditText) findViewById(R.id.mountxs_ch);
		mountxs_gpscx = (EditText) findViewById(R.id.mountxs_gpscx);


		mountfile_dywyresulttoggleButton = (ToggleButton) findViewById(R.id.mountfile_dywyresulttoggleButton);
		mountfile_jscxtoggleButton = (ToggleButton) findViewById(R.id.mountfile_jscxtoggleButton);
		mountfile_qyphtoggleButton = (ToggleButton) findViewById(R.id.mountfile_qyphtoggleButton);
	}

	/**
	 * 选择下载历史资料或读取SD卡中历史资料的提示框
	 */
	protected void dialogdelete() {
		// The dialog cannot be cancelled, so the user must pick one of its two buttons to close
		// it.
		AlertDialog.Builder buider = new AlertDialog.Builder(this);
		buider.setMessage("下载历史资料/读取SD卡中历史资料");
		buider.setTitle("提示");
		buider.setCancelable(false);
		// The positive choice only dismisses the dialog; it saves nothing and starts nothing.
		buider.setPositiveButton("下载历史资料",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		buider.setNegativeButton("读取SD卡中历史资料",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Saves DOWNXSLS as 1 before opening DialogDBActivity with option "DQZL",
						// so the flag is already stored when that screen starts.
						SyssetConn.syssetSave("DOWNXSLS", 1, null,
								MountXSActivity.this, LSXSD.F);
						Intent intent = new Intent(MountXSActivity.this,
								DialogDBActivity.class);
						intent.putExtra("option", "DQZL");
						startActivity(intent);
					}
				});
		buider.create().show();
	}

	/**
	 * One class serves all three buttons and chooses its target by the id of the clicked view.
	 */
	class ButtonOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
				// Both ItemsTestActivity launches differ only in the "variables" extra: 1 for this
				// button and 2 for mountfile_khthButton.
				case R.id.mountfile_cpthButton:
					intent.setClass(MountXSActivity.this,
							ItemsTestActivity.class);
					intent.putExtra("variables", 1);
					startActivity(intent);
					break;
				case R.id.mountfile_khthButton:
					intent.setClass(MountXSActivity.this,
							ItemsTestActivity.class);
					intent.putExtra("variables", 2);
					startActivity(intent);
					break;
				// Opens MenuSetUpActivity with no extras; a view id not listed here does nothing.
				case R.id.mountfile_cdButtonButton: // 菜单设置
					intent.setClass(MountXSActivity.this,
							MenuSetUpActivity.class);
					startActivity(intent);
					break;
			}

		}
	}
}
