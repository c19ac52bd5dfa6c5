/*
 * Shows the catalogue's name and item count from the fragment arguments, and takes a set count and
 * a comment for an order. A tap on the order button checks the count and asks for confirmation; on
 * yes it sends CreateOrder with the dealer and catalogue ids held in Globals. The order callbacks
 * toast the outcome, and on success this fragment is popped off the back stack.
 */
package com.pridara.dashboard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridara.api.CreateOrder;
import com.pridara.http.ConnectionDetector;
import com.pridara.pridara.R;
import com.pridara.utility.Constant;
import com.pridara.utility.Globals;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Orders the catalogue being shown: number of sets and a comment, confirmed before it is sent.
 */
public class OrderNowFragment extends Fragment implements CreateOrder.OnCreateOrderListener, View.OnClickListener {

	Globals globals;
	EditText et_quantity, et_comment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_now_fragment, container, false);
		globals = (Globals) getActivity().getApplicationContext();
		// The arguments must carry the serialized list under MM_Data and the count under
		// MM_Total_Item; only the first map's name is shown, and a missing or empty list leaves
		// the name view as laid out.
		ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) getArguments().getSerializable(Constant.MM_Data);
		if (data != null && !data.isEmpty()) {
			((TextView) view.findViewById(R.id.tv_catalogue_name)).setText(data.get(0).get(Constant.MM_Name));
		}
		((TextView) view.findViewById(R.id.tv_total_items)).setText("(" + getArguments().getInt(Constant.MM_Total_Item) + " Sarees)");
		et_quantity = (EditText) view.findViewById(R.id.et_quantity);
		et_comment = (EditText) view.findViewById(R.id.et_comment);
		((Button) view.findViewById(R.id.btn_order_now)).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		String quantity = et_quantity.getText().toString().trim();
		// An empty field counts as 0, which is refused below with the error shown on the field; "
		// 5 " trims to 5 sets.
		final int sets = quantity.length() == 0 ? 0 : Integer.parseInt(quantity);
		if (sets == 0) {
			Globals.setErrorMsg(et_quantity, getString(R.string.error_MSG_ENTER_QUANTITY));
			return;
		}
		new AlertDialog.Builder(getActivity())
				.setTitle(Constant.MM_Title)
				.setMessage(Constant.MM_Dialog_msg + " " + sets + " " + Constant.MM_Quantity_label + "?")
				.setPositiveButton(R.string.label_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The connection is checked only on confirmation; without one, a toast is
						// shown and nothing is sent. The comment text is read at this moment.
						if (ConnectionDetector.internetCheck(getActivity())) {
							new CreateOrder(getActivity(), OrderNowFragment.this, globals.getDealerId(),
									globals.getCatalogueId(), sets, et_comment.getText().toString()).execute();
						}
					}
				})
				.setNegativeButton(R.string.label_no, null)
				.show();
	}

	@Override
	public void onSuccessToCreateOrderListener() {
		// The task may finish after the fragment is detached, when getActivity is null and neither
		// the toast nor the back-stack pop can run.
		if (getActivity() == null) {
			return;
		}
		Toast.makeText(getActivity(), R.string.msg_order_placed, Toast.LENGTH_SHORT).show();
		getFragmentManager().popBackStack();
	}

	@Override
	public void onFailedToCreateOrderListener(String message) {
		if (getActivity() == null) {
			return;
		}
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
}
