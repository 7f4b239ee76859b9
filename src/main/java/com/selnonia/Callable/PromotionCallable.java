/*
 * Hands a promotion record (CXPLY) to the UI thread and applies it there. call() does no lookup of
 * its own. CXHandler takes the record as msg.obj, writes its price and unit into the shared Price,
 * and fills the promotion, price and unit views. getCX() then reports whether a promotion was
 * applied.
 */
package com.selnonia.Callable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.selnonia.model.CXPLY;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Price;
import com.selnonia.model.Product;

import java.util.concurrent.Callable;

public class PromotionCallable implements Callable<CXPLY>{

	private CXPLY cxply;
	private Product product;
	private Price price;
	private boolean _isOpenDJ;
	private FoxkingsetUserpass userpass;
	private Context context;
	
	public PromotionCallable(CXPLY cxply,boolean _isOpenDJ,Price prices,FoxkingsetUserpass userpass,Product product,Context context){
		this.cxply=cxply;
		this.product=product;
		this.price=prices;
		this._isOpenDJ=_isOpenDJ;
		this.userpass=userpass;
		this.context=context;
		
	}
	
	public CXPLY call() throws Exception {
		
		// Returns the CXPLY given to the constructor unchanged; the other constructor arguments
		// play no part in the result.
		return cxply;
	}
	
	
	public static class CXHandler extends Handler{
		private boolean _isCX;
		private TextView noggys_cxEdit,noggys_djdw;
		private EditText noggys_priceEdit;
		private Price prices;
		private Product product;
		private boolean _isOpenDJ;
		public CXHandler(TextView noggys_djdw,EditText noggys_priceEdit,TextView noggys_cxEdit,Price prices,Product product,boolean _isOpenDJ){
			this.noggys_cxEdit=noggys_cxEdit;
			this.noggys_priceEdit=noggys_priceEdit;
			this.noggys_djdw=noggys_djdw;
			this.prices=prices;
			this.product=product;
			this._isOpenDJ=_isOpenDJ;
		}
		public boolean getCX(){
			return _isCX;
		}
		/**
		 * With this constructor every field keeps its default, _isOpenDJ is false, and
		 * handleMessage updates nothing.
		 */
		public CXHandler(Looper L) {
			super(L);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CXPLY cxply=(CXPLY) msg.obj;
			// Views and price change only when _isOpenDJ is set; otherwise the message is ignored
			// and _isCX keeps its last value.
			if(_isOpenDJ){
				if(cxply!=null){
					prices.setPrice(cxply.getDj());
					prices.setPriceid(cxply.getDjdw());
					// A djdw of 1 or less picks the base unit dw, and a larger value picks dw2.
					// For example dj=5.0 and djdw=2 show "5.0" + dw2 + "/" + the getCxpms() text.
					noggys_cxEdit.setText(cxply.getDj()+(cxply.getDjdw()<=1?product.getDw():product.getDw2())+"/"+cxply.getCxgs().getCxpms());
					noggys_priceEdit.setText(cxply.getDj()+"");
					noggys_djdw.setText(cxply.getDjdw()<=1?product.getDw():product.getDw2());
					_isCX=true;
				}else{
					noggys_cxEdit.setText("暂无促销");
					_isCX=false;
				}
			}
		}
	}
	
	
	
}
