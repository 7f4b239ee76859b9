/*
 * Base activity that stores the running instance in MyApplication.activity and hides the title bar
 * while _isonCreate stays true.
 */
package com.selnonia.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;

abstract public class KeyMenuActivity extends Activity implements ContenItems,Variables,CxfsInterface {
	protected boolean _isonCreate=true;//isonCreate的时候拿来判断是否做NO_TITLE等设置
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.activity = this;
        // This must run before subclasses call setContentView after super.onCreate.
        if(_isonCreate) {
        	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

}
