/*
 * Shows one product's details and lets a logged-in member order it or add it to the cart. onCreate
 * reads the ProductID extra and starts three background tasks for it, the last of which is handed
 * the image gallery itself; the ordering dialog then reads title, price, image, spec names and
 * spec IDs from ProductObj's static fields. Selecting a gallery image starts a one-second check on
 * a worker thread, which queues nearby image URLs and has mHandler refresh the gallery adapter on
 * the main thread. In the dialog, psId and num hold the chosen spec and quantity until the buy or
 * cart button sends them on a new thread and closes the page.
 */
package com.fenbevik.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.asyncTask.ImageDownload_AsyncTask;
import com.asyncTask.NetImageViewCache;
import com.bigimage.GalleryUrlActivity;
import com.bigimage.ImageAdapter;
import com.jalrinex.dao.ProductObj;
import com.jalrinex.dao.SpecAdapter;
import com.taltaria.cart.CartActivity;
import com.taltaria.jsonapi.AddCartThread;
import com.taltaria.jsonapi.ProductCom_AsyncTask;
import com.taltaria.jsonapi.ProductDec_AsyncTask;
import com.taltaria.jsonapi.ProductLike_AsyncTask;
import com.taltaria.jsonapi.SetOrderThread;
import com.taltaria.person.LoginActivity;
import com.fenbevik.jalrinex.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing OnItemClickListener lets a tap on a gallery image open that image's URL in
 * GalleryUrlActivity.
 */
public class ProductDec extends Activity implements AdapterView.OnItemClickListener{
	TextView tv_brand;
	Button buybt,maket;
	private SpecAdapter specAdapter;
	private Gallery images_ga;
	/**
	 * Spec ID chosen in the dialog; empty means no spec was clicked, and both dialog buttons then
	 * fall back to the first entry of ProductObj.SpecID.
	 */
	String psId="";
	Button num_jian,num_add,btn_buy,btn_car,all_car,more_plun,kefu;
	EditText number;
	/**
	 * Kept in step with the number field by its TextWatcher, so typing changes it as well as the
	 * plus and minus buttons.
	 */
	int num=1;//购物车默认数量
	/**
	 * Written on the main thread and read by the worker threads GalleryWhetherStop starts;
	 * volatile makes each read see the latest selection.
	 */
	volatile int galleryNo=0;//相册选中的位置
	ContentValues values;
	BigDecimal price;
	public static ImageAdapter imageAdapter;
	/**
	 * Up to three image URLs around the settled gallery position, rebuilt under this list's own
	 * lock by each check that finds the selection unchanged.
	 */
	private List<String> url = new ArrayList<String>();
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there, where
	 * the gallery adapter may be touched; what = 0 is the only code acted on.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				switch (msg.what)
				{
					case 0:
						((ImageAdapter) images_ga.getAdapter()).notifyDataSetChanged();
						break;
				}
				super.handleMessage(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	
	public void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.dec_activity);
		buybt=(Button) findViewById(R.id.buybt);
		maket=(Button) findViewById(R.id.maket);
		Intent intent=getIntent();
		// getExtras() is null when the starting Intent has no extras, so this page must be started
		// with a ProductID string.
		ProductID=intent.getExtras().getString("ProductID");
		ProductCom_AsyncTask ProductCom_AsyncTask=new ProductCom_AsyncTask(ProductDec.this);
		ProductCom_AsyncTask.execute(ProductID,"1","0");
		ProductLike_AsyncTask ProductLike_AsyncTask=new ProductLike_AsyncTask(ProductDec.this);
		ProductLike_AsyncTask.execute(ProductID,"1","0");
		images_ga = (Gallery) findViewById(R.id.gallery);
		// Taps go to onItemClick; selection changes go to the listener below.
		images_ga.setOnItemClickListener(this);
		// Every selection starts a delayed check that acts only if the selected position stays
		// unchanged for a second.
		images_ga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
					galleryNo=position;
					GalleryWhetherStop();
			}
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		// button1 only finishes this activity, returning to the page that started it.
		button1=(Button) findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ProductDec.this.finish();
			}			
		});
		more_plun=(Button) findViewById(R.id.more_plun);
		more_plun.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// More_comment receives the ProductID under the same key this page read it from.
				Intent intent=new Intent(ProductDec.this,More_comment.class);
				Bundle data=new Bundle();
				data.putString("ProductID",ProductID);
				intent.putExtras(data);
				startActivity(intent);
			}			
		});	
		
		all_car=(Button) findViewById(R.id.all_car);
		all_car.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {			
				Intent intent=new Intent(ProductDec.this,CartActivity.class);
				startActivity(intent);
			}			
		});
		
		// buybt and maket behave the same: with an empty MemberID they open LoginActivity and show
		// the login toast, otherwise they open the ordering dialog.
		buybt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(LoginActivity.MemberID.equals(""))
				{
					Intent intent=new Intent(ProductDec.this,LoginActivity.class);
					startActivity(intent);
					Toast.makeText(ProductDec.this, "请先登录！", Toast.LENGTH_SHORT).show();
				}
				else{
					brand_dialog();
				}
			}			
		});			
		
		maket.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(LoginActivity.MemberID.equals(""))
				{
					Intent intent=new Intent(ProductDec.this,LoginActivity.class);
					startActivity(intent);
					Toast.makeText(ProductDec.this, "请先登录！", Toast.LENGTH_SHORT).show();
				}
				else{
					brand_dialog();
				}
			}			
		});
		
		kefu=(Button) findViewById(R.id.kefu);
		kefu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String url="mqqwpa://im/chat?chat_type=wpa&uin=10000000";
				// The chat URL goes to ACTION_VIEW, so whichever installed app handles its scheme
				// opens it.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}						
		});		
		
		// Started after the gallery's listeners are set and given the gallery view; onRestart
		// repeats this same call.
		ProductDec_AsyncTask ProductDec_AsyncTask=new ProductDec_AsyncTask(ProductDec.this,images_ga);
		ProductDec_AsyncTask.execute(ProductID,"1","0");	
	}
	
	/**
	 * Runs on a background thread. After one second, if the selected position has not changed, it
	 * replaces the queued URLs with the one at that position plus its neighbours, skipping the
	 * previous one at index 0 and the next one at the last index. For example, with 5 URLs and
	 * position 4, only indexes 4 and 3 are queued. It then posts what = 0 to mHandler.
	 */
	private void GalleryWhetherStop()
	{
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				try
				{
					// Snapshot of the selection when the thread starts; e.g. selecting 2 then 3
					// within a second leaves the thread for 2 seeing 3 and doing nothing, while
					// the thread for 3 rebuilds the list.
					int NowNo = galleryNo;
					// Sleeping here keeps the main thread free. The comparison after it detects a
					// change of the selection during the wait.
					Thread.sleep(1000);
					if(NowNo == galleryNo)
					{
						// Several checks may finish together, so they fill the list one at a time.
						synchronized (url)
						{
							url.clear();
							// If NowNo is outside ProductObj.urls, get throws, and the catch below
							// only logs it.
							url.add(ProductObj.urls.get(NowNo));
							// NowNo-1 is read only when NowNo is above 0 and NowNo+1 only below
							// the last index, so once the first get succeeds neither neighbour
							// lookup leaves the list.
							if(NowNo != 0 && ProductObj.urls.get(NowNo-1)!=null)
							{
								url.add(ProductObj.urls.get(NowNo-1));
							}
							if(NowNo != (ProductObj.urls.size()-1) && ProductObj.urls.get(NowNo+1)!=null)
							{
								url.add(ProductObj.urls.get(NowNo+1));
							}
						}
						Message message = new Message();
						message.what = 0; 
						// Going through mHandler moves the adapter refresh onto the main thread,
						// since views must not be touched from this worker.
						mHandler.sendMessage(message);
						}
					}
					catch (Exception e)
					{
					e.printStackTrace();
					}
			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
			Intent intent=new Intent(ProductDec.this,GalleryUrlActivity.class);
			Bundle data=new Bundle();
			// position indexes ProductObj.urls directly, so the gallery items must be in the same
			// order as that list.
			data.putString("uri",ProductObj.urls.get(position));
			intent.putExtras(data);
			startActivity(intent);
	}
	public void onRestart() 
	{	
		super.onRestart();
		// ProductObj holds the product loaded last (e.g. a similar product opened from here), so
		// this page loads its own product again when the user comes back to it.
		new ProductDec_AsyncTask(ProductDec.this,images_ga).execute(ProductID,"1","0");
	}
	public void onResume() 
	{	
		super.onResume();
	}	
	public void onPause() 
	{
		super.onPause();
	}

	// dialog
	private void brand_dialog() {
		// A new dialog is built on every call, so its listeners read the current ProductObj values
		// each time it opens.
		Dialog dialogSex = new Dialog(this,R.style.dialog);
		View viewSex = getLayoutInflater().inflate(R.layout.dialog_select,null);
		// Full width with wrapped height lets the dialog span the screen and take only the height
		// its content needs.
		dialogSex.setContentView(viewSex, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)); 
		Window window = dialogSex.getWindow();
        window.setWindowAnimations(R.style.mystyle);
        // The dialog shows the first spec and quantity 1, so an earlier, abandoned choice is dropped.
        psId="";
        num=1;
        //商品图片
        ImageView productimg=(ImageView) window.findViewById(R.id.productimg);
        // Shows a cached image at once or starts a download; see getImage.
        getImage(productimg,ProductObj.Productimageurl);
        //价格
        TextView tv_price=(TextView) window.findViewById(R.id.tv_price);
        tv_price.setText(""+ProductObj.Productprice);
        //已选择的规格型号
        tv_brand=(TextView) window.findViewById(R.id.tv_brand);
        tv_brand.setText(ProductObj.Producttitle);
        ListView speclist=(ListView) window.findViewById(R.id.speclist);
        // Marks the first spec selected and the rest not, matching psId's fallback to SpecID index
        // 0; e.g. with 3 specs the values added are true, false, false.
        for (int i = 0; i < ProductObj.SpecName.size(); i++) {
        	if(i==0)
        	{
        		AllChange.add(i, true);
        	}
        	else
        	{
        		AllChange.add(i, false);
        	}
		}
        // The adapter shares AllChange with ItemClickListener, which rewrites the flags and calls
        // adapter_Resume to redraw.
        specAdapter = new SpecAdapter(this, ProductObj.SpecName,AllChange,new ItemClickListener());
        speclist.setAdapter(specAdapter); 
        speclist.setDivider(null);
        speclist.setDividerHeight(10);
        
        number=(EditText) window.findViewById(R.id.number);
        // 手动输入的数量同步到num, 空或无效时为0
        number.addTextChangedListener(new TextWatcher(){
        	public void afterTextChanged(Editable s) {
        		try {
        			// Integer.valueOf also throws for numbers beyond int range, e.g. 99999999999,
        			// so those give 0 as well.
        			num=Integer.valueOf(s.toString());
        		} catch (NumberFormatException e) {
        			num=0;
        		}
        	}
        	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        	public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        
        //-
        num_jian=(Button) window.findViewById(R.id.num_jian);
        num_jian.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// This guard keeps the minus button from taking the quantity below 1.
				if(num>1)
				{
					num--;
					// setText fires the TextWatcher, which parses the same value back into num.
					number.setText(String.valueOf(num));
				}
			}			
		});
        //+
         num_add=(Button) window.findViewById(R.id.num_add);
        num_add.setOnClickListener(new View.OnClickListener(){
        	@Override
			public void onClick(View v) {
				num++;
				// As with minus, updating the field makes the watcher store the value again.
				number.setText(String.valueOf(num));
			}			
		});
        
        btn_buy=(Button) window.findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(new View.OnClickListener(){ 
        	@Override
			public void onClick(View v) {
        	if(psId.equals(""))
        	{
        		// Falls back to the first spec when none was clicked; SpecID.get(0) throws when
        		// the product has no specs.
        		psId=ProductObj.SpecID.get(0);
        	}
     		// The order sends the counter num, which follows the number field; the cart button
     		// below sends the field's text.
     		SetOrderThread SetOrderThread=new SetOrderThread(ProductDec.this,ProductID,psId,ProductObj.Productprice,num,LoginActivity.MemberID);
    		// The order request runs on its own thread, and finish() on the next line does not
    		// wait for it.
    		SetOrderThread.start();
    		ProductDec.this.finish();
			}			
		}); 
        
        btn_car=(Button) window.findViewById(R.id.btn_car);
        btn_car.setOnClickListener(new View.OnClickListener(){ 
        	@Override
			public void onClick(View v) {
        	if(psId.equals(""))
        	{
        		psId=ProductObj.SpecID.get(0);
        	}
     		// The raw field text goes out here, so an empty field sends "" even though num is 0 at
     		// that moment.
     		AddCartThread AddShopCarThread=new AddCartThread(ProductDec.this,ProductID,psId,number.getText().toString(),LoginActivity.MemberID+"");
    		AddShopCarThread.start();
    		ProductDec.this.finish();
			}			
		}); 

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;// 这两句设置了对话框的位置
        // A y offset equal to the display height pushes the dialog down to the bottom of the
        // screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height =WindowManager.LayoutParams.WRAP_CONTENT;//这两句设置了对话框的大小
        // Applies the edited attributes to the dialog window before it is shown.
        dialogSex.onWindowAttributesChanged(wl);
        dialogSex.show();
	}
	
	Button button1;
	/**
	 * One selection flag per spec, shared with SpecAdapter; ItemClickListener sets it true only at
	 * the clicked index.
	 */
	ArrayList<Boolean> AllChange = new ArrayList<Boolean>();
	/**
	 * Handles clicks on spec rows; the row's tag carries its index as text, e.g. tag "2" shows
	 * SpecName 2 in tv_brand and makes SpecID 2 the psId.
	 */
	class ItemClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.select:
				String tags=v.getTag().toString();
				// A tag that is not a number makes valueOf throw, and nothing here catches it.
				Integer id=Integer.valueOf(tags);
				tv_brand.setText("已选择：" + ProductObj.Producttitle + "  " + ProductObj.SpecName.get(id));
				//选中点击哪个item，其他的状态取false  
	            for (int i = 0; i < ProductObj.SpecName.size(); i++) {  
	                if (i == id) {  
	                    psId=ProductObj.SpecID.get(i);
	                    AllChange.set(i, true);  
	                } else {  
	                    AllChange.set(i, false);  
	                }  
	            }  
	            adapter_Resume();
			}
		}
	}
	
	String ProductID;
	String css;
	//image
	@SuppressLint("SdCardPath")
	private void getImage(ImageView productimg,String imgurl)
	{
		// A cached bitmap becomes the view's background at once; otherwise a download task starts
		// with half the screen width, e.g. 540 on a screen 1080 pixels wide.
		NetImageViewCache nv=NetImageViewCache.getInstance();
		if(nv.isBitmapExit(imgurl))//已经有缓存
		{
			Bitmap bitmap=nv.get(imgurl);
			BitmapDrawable background =new BitmapDrawable(bitmap);
			productimg.setBackgroundDrawable(background);
		}
		else{
			DisplayMetrics dm = getResources().getDisplayMetrics(); 
			ImageDownload_AsyncTask imgtask=new ImageDownload_AsyncTask(ProductDec.this,productimg,dm.widthPixels/2);
			imgtask.execute(imgurl);
	    }
	}
	//通知读取数据
	public void adapter_Resume() {
		// Redraws the spec rows from AllChange; specAdapter is only set once brand_dialog has run.
		specAdapter.notifyDataSetChanged();
	}
	
	TextView com_2;
}
