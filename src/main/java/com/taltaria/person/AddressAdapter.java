/*
 * Turns seven parallel string lists, one entry per saved address, into list rows that show the
 * full address text with edit and delete buttons. The row count comes from the Address list alone,
 * so every other list must hold at least as many entries, or getView throws
 * IndexOutOfBoundsException. Both buttons share one click listener supplied by the caller, which
 * tells rows apart by the position stored as each button's tag.
 */
package com.taltaria.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenbevik.jalrinex.R;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter{

	ArrayList<String> Receiver = new ArrayList<String>();
	ArrayList<String> Mobile = new ArrayList<String>();
	ArrayList<String> Province = new ArrayList<String>();
	ArrayList<String> City = new ArrayList<String>();
	ArrayList<String> County = new ArrayList<String>();
	ArrayList<String> Address = new ArrayList<String>();
	ArrayList<String> ZipCode = new ArrayList<String>();

	String all_address;

	private LayoutInflater inflater; 
	private Context context;
	View.OnClickListener onclick;

	public AddressAdapter(Context cxt, ArrayList<String> Receiver, ArrayList<String> Mobile,
			ArrayList<String> Province, ArrayList<String> City, ArrayList<String> County,
			ArrayList<String> Address, ArrayList<String> ZipCode,View.OnClickListener onclick) {
		inflater=LayoutInflater.from(cxt); 
		this.context=cxt;
		this.Receiver = Receiver;
		this.Mobile = Mobile;
		this.Province = Province;
		this.City = City;
		this.County = County;
		this.Address = Address;
		this.ZipCode = ZipCode;
		this.onclick = onclick;

	}

	@Override
	public int getCount() {
		
		return Address.size();
	}

	@Override
	public Object getItem(int position) {
		 
		return Address.get(position);
	}

	@Override
	public long getItemId(int position) {
		 
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on every call and convertView is not used.
		View view = inflater.inflate(R.layout.adressitem, null);
		
		Button editbt = (Button) view.findViewById(R.id.editbt);
		Button deletebt = (Button) view.findViewById(R.id.deletebt);
		TextView my_address = (TextView) view.findViewById(R.id.my_address);

		// Fields are joined by the same index, e.g. position 1 reads Province.get(1), City.get(1),
		// County.get(1) and Address.get(1), then puts postcode, receiver and mobile on their own
		// lines.
		all_address ="地址:"+Province.get(position)+" "+City.get(position)+" "+County.get(position)+" "+Address.get(position)
				+"\n邮编："+ZipCode.get(position)+"\n收件人:"+Receiver.get(position)+"\n手机号码:"+Mobile.get(position);
		
		my_address.setText(all_address);
		
		// The tag is the boxed Integer position, so the shared listener can read getTag() to find
		// the address; both buttons carry the same tag, so telling edit from delete needs the
		// view's id.
		editbt.setTag(position);
		editbt.setOnClickListener(onclick);
		deletebt.setTag(position);
		deletebt.setOnClickListener(onclick);
		
		return view;
	}

}
