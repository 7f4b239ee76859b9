/*
 * Shows the conditions of one promotion as text. onCreateView reads the "cxgs" extra and looks up
 * six TextViews. find then loads the promotion's Cxxx by dh through SetCXXXService.getcxxx on the
 * calling thread and writes its values into five of those views.
 */
package com.selnonia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnonia.Activity.R;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.model.CXGS;
import com.selnonia.model.Cxxx;
import com.selnonia.service.SetCXXXService;
import com.selnonia.utils.DoubleORString;

/*
 * 此类用于显示促销条件
 */
public class CxsmFragment extends Fragment implements ContenItems {
	private LayoutInflater lf;
	private CXGS cxgs;
	private TextView pnum, zsl, zje, zsmode, moreandmore,cx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cxtj, null);
		// Must precede find, which reads cxgs.getDh().
		cxgs = (CXGS) getActivity().getIntent().getSerializableExtra("cxgs");
		UI(view);
		find();
		Listener();
		return view;
	}

	// 初始化界面
	private void UI(View v) {
		pnum=(TextView) v
				.findViewById(R.id.cxtj_one_oneEdit);
		zsl=(TextView) v.findViewById(R.id.cxtj_two_oneEdit);
		zje=(TextView) v.findViewById(R.id.cxtj_two_twoEdit);
		zsmode=(TextView) v.findViewById(R.id.cxtj_three_oneEdit);
		moreandmore=(TextView) v.findViewById(R.id.cxtj_three_twoEdit);
		cx=(TextView) v.findViewById(R.id.cxtj_cxts);
	}

	// 初始化监听事件
	private void Listener() {
	}

	private void find() {
		Cxxx cxxx = getcxtj(cxgs.getDh());
		// Appending "" turns the numeric value into text, so setText gets a string rather than an
		// int, which setText would treat as a resource id.
		pnum.setText(cxxx.getPnum()+"");
		zsl.setText(cxxx.getSldw()==2?cxxx.getZsl()+"":cxxx.getZsl()+"");
		// Formats zje through DoubleORString with the argument 2 before display.
		zje.setText(DoubleORString.getDouble(cxxx.getZje(), getActivity(),2)+"");
		// A zsmode of 1 shows "any one of them"; any other value shows "all".
		zsmode.setText(cxxx.getZsmode()==1?"任选一种":"全部");
		// A moreandmore of 0 leaves the field blank; any other value shows the buy-more-get-more
		// label.
		moreandmore.setText(cxxx.getMoreandmore()==0?"":"多买多送");
	}
	private Cxxx getcxtj(String dh){
		return SetCXXXService.getcxxx(dh);
	}
}
