/*
 * Loads one product's details in the background and renders them on the calling Activity: title,
 * price, struck-through market price, sales count, a photo gallery, an HTML description in a
 * WebView, and a favourite toggle. onPreExecute runs on the UI thread, finds the views and wires
 * the share button. doInBackground fetches the product through query and parses it with parseJson
 * and DecJson. Most fields are written into static ProductObj members; the description and Code go
 * into instance fields. onPostExecute calls showList only when ProductContent was set, which
 * happens only after the main fields parsed. ProductObj's lists and the static imageAdapter
 * outlive the task, so each run clears them and then refills them.
 */
package com.taltaria.jsonapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigimage.ImageAdapter;
import com.jalrinex.dao.ProductObj;
import com.taldavel.util.HttpUtil;
import com.taldavel.util.JsonUtils;
import com.taldavel.util.Utils;
import com.taltaria.person.LoginActivity;
import com.fenbevik.jalrinex.R;

import java.io.IOException;
import java.math.BigDecimal;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 商品详细描述
 *
 */
public class ProductDec_AsyncTask extends AsyncTask<String, Void, String> {	
    private Context context = null;
    private ProgressBar dec_progress;//进度条
    private Button ic_like,sharebutton;//关注，分享
    private TextView newstitle,goodsprice,sourceprice,buy_count;//标题，商品价格，市场价格，购买量
    private WebView Webtext;//数据内容
    /**
     * Public and static, so the gallery adapter built in showList can be reached without this task
     * instance; each run replaces it.
     */
    public static ImageAdapter imageAdapter;
    private AdapterView.OnItemClickListener OnItemClickListener;
    private ScrollView scrollView1;
    private Handler handler;
    private Gallery images_ga;//多张相册显示
       
    private String getDecjson;//商品json字符长
    private String ProductContent;
    private String ProductCode;
    private String getComJson;
    private String getLikeJson;//字符串
    private String md_ProductPhotos;
    private String ProductID;
    private String css;
    private long ExitTime = 0;
    /**
     * Holds the like icon's displayed state. showList sets it from Code, and each click by a
     * logged-in member flips it.
     */
    private Boolean isFav;
    
    private int pageid = 2;
    String Page;
    String type;

    private int num = 0;


    /**
     * The context must be an Activity, because onPreExecute casts it for every view lookup.
     */
    public ProductDec_AsyncTask(Context context, Gallery images_ga) {
        super();
        this.context = context;
        this.images_ga = images_ga;

    }

    protected void onPreExecute() {
        super.onPreExecute();
        // 控件在主线程中设置
        scrollView1=(ScrollView) ((Activity) context).findViewById(R.id.scrollView1);
        dec_progress=(ProgressBar) ((Activity) context).findViewById(R.id.dec_progress);
        ic_like = (Button) ((Activity) context).findViewById(R.id.ic_like);//点赞按钮
        goodsprice = (TextView) ((Activity) context).findViewById(R.id.goodsprice);//价格
        sourceprice = (TextView) ((Activity) context).findViewById(R.id.sourceprice);//原价(划线价)
        // setFlags replaces all paint flags, which clears antialiasing, so the next line turns it
        // back on; swapping the two lines would leave the text unsmoothed.
        sourceprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //开始给原价划线
        sourceprice.getPaint().setAntiAlias(true);//开始给原价划线
        buy_count = (TextView) ((Activity) context).findViewById(R.id.buy_count);
        newstitle = (TextView) ((Activity) context).findViewById(R.id.newstitle);//标题
        Webtext = (WebView) ((Activity) context).findViewById(R.id.context);//显示数据
        //分享按钮
        sharebutton = (Button) ((Activity) context).findViewById(R.id.sharebutton);
        // The listener reads the title and ProductID when it is clicked, by which time
        // doInBackground has normally filled them.
        sharebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Utils.share(context, ProductObj.Producttitle, JsonUtils.main_url + "/mobile/id/" + ProductID);
            }
        });
    }

    // 获取网络数据处理
    protected String doInBackground(String... arg0) {
            // Three arguments are required: product ID, page and type. Only the product ID affects
            // the request.
            ProductID = arg0[0];
            Page = arg0[1];
    	 	type = arg0[2];
		try {
			//获取商品信息并解析
			getDecjson=query(ProductID);
			parseJson(getDecjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getDecjson;//返回商品信息数据
    }

    // 页面更新
    protected void onPostExecute(String result) {
        if (ProductContent != null) {//请求或解析失败时不更新页面
            showList();
        }
        super.onPostExecute(result);
    }

    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }
    
		public String query(String proid) throws Exception {
			String json = null;
			String url;
			// When MemberID is empty the request leaves out mid; otherwise the member's ID is
			// sent, and the Code returned in the response sets the like icon in showList.
			if(LoginActivity.MemberID.equals("")){
				url = JsonUtils.main_url + "/App/proid?id=" + proid;
			}else{
				//商品信息
				 url = JsonUtils.main_url + "/App/proid?id=" + proid+"&mid="+LoginActivity.MemberID;
			}
			HttpGet httpRequest = new HttpGet(url);
			try	{	
					// HttpClient对象
					HttpClient httpclient = new DefaultHttpClient();
					// 获得HttpResponse对象
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					// A non-200 status or a thrown request yields text that is not JSON, or null;
					// parsing then fails, ProductContent stays null and the page is not updated.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){	
							json = EntityUtils.toString(httpResponse.getEntity());
						}else{
							json = "Error Response: "+ httpResponse.getStatusLine().toString();
						}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			return json;
		}
		/**
		 * The top-level object must hold "Code" and "Obj". Code is kept for showList's favourite
		 * state, and Obj is read as text and parsed again by DecJson.
		 */
		public void parseJson(String jsonData3) {
			try {
				// 开始Json解析
				JSONTokener jsonParser = new JSONTokener(jsonData3);
				JSONObject person = (JSONObject) jsonParser.nextValue(); //获取单个对象
				ProductCode = person.getString("Code");
				String lists = person.getString("Obj");
				DecJson(lists);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		private void DecJson(String jsonDec) {
			try {
				// 开始Json解析
				JSONTokener jsonParser = new JSONTokener(jsonDec);
				JSONObject ProductJson = (JSONObject) jsonParser.nextValue();
				// 获取json中各个属性值
				ProductObj.Productimageurl = JsonUtils.main_url+ "/uploads/product/"+ ProductJson.getString("ImageUrl");
				ProductObj.Producttitle = ProductJson.getString("Title");//标题
				// BigDecimal keeps the price text exactly, so "19.90" shows as ¥19.90. Non-numeric
				// text throws NumberFormatException, which this method's catch does not handle; it
				// reaches doInBackground's catch before ProductContent is set, so showList is
				// skipped.
				ProductObj.Productprice = new BigDecimal(ProductJson.getString("Price"));//价格
				ProductObj.sourceprice = ProductJson.getString("SourcePrice");//原价
				ProductObj.buy_count =  ProductJson.getString("BuyCount");//已购买量=销售量
				ProductContent = ProductJson.getString("Content");//商品内容
				ProductContent=HttpUtil.setAbsSource(ProductContent);
				
				// ProductObj.urls is static and shared, so it is cleared before refilling;
				// otherwise the previous product's photos would stay in the gallery.
				ProductObj.urls.clear();
				// 获取所有的图片列表
			        JSONArray jsonArray=new JSONArray (ProductJson.getString("md_ProductPhotos"));
			        for(int i=0;i<jsonArray.length();i++)
			        {
					JSONObject person = (JSONObject) jsonArray.opt(i);
					ProductObj.urls.add(JsonUtils.main_url + "/uploads/product/"+ person.getString("ImageUrl"));
			        }
					
			        // The spec lists are static as well and are cleared together, keeping SpecID
			        // and SpecName index-aligned for this product only.
			        ProductObj.SpecID.clear();
			        ProductObj.SpecName.clear();
					JSONArray ProductSpec = new JSONArray(ProductJson.getString("md_ProductSpec"));
					for (int i = 0; i < ProductSpec.length(); i++) 
					{
						JSONObject person = (JSONObject) ProductSpec.opt(i);
						// 获取每个规格
						ProductObj.SpecID.add(person.getString("ID"));
						ProductObj.SpecName.add(person.getString("SpecName"));
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    
    private void showList() {

        // A Code of "0" marks the product as favourited and shows icon17; any other value shows
        // icon19 and leaves isFav false.
        if (!ProductCode.equals("0")){//为零则收藏
            ic_like.setBackgroundResource(R.drawable.icon19);//普通字体//商品点赞加
            isFav=false;//非零则没有收藏
        }else{
            ic_like.setBackgroundResource(R.drawable.icon17);//红色字体
            isFav= true;
        }
        ic_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
            	//没有登录，没有赋值
				if(LoginActivity.MemberID.equals("")){
					//跳转到登入界面
		     		Intent intent = new Intent(context, LoginActivity.class);
		     		context.startActivity(intent);
		     		Toast.makeText(context,"请先登录！", Toast.LENGTH_LONG).show();
            	}else{
            		// The request runs on a separate thread, while the icon and isFav flip right
            		// away on the UI thread, independent of how the request turns out.
            		AddFavThread AddFavThread1=new AddFavThread(context,ProductID,LoginActivity.MemberID);
            		AddFavThread1.start();
            		//切换收藏标志
  				   	if (isFav){//已收藏则取消
  				   	ic_like.setBackgroundResource(R.drawable.icon19);//普通字体//商品点赞加
  				   	isFav=false;
  				   }else{
            		//切换收藏标志
       			   	ic_like.setBackgroundResource(R.drawable.icon17);//红色字体
       			   	isFav= true;
            	}

				}
			}
   		});
        // The adapter takes ProductObj.urls itself, the list DecJson just filled.
        imageAdapter = new ImageAdapter(ProductObj.urls, context);
        images_ga.setAdapter(imageAdapter);
        // The style wraps the description in a div and scales its images to at most the screen
        // width while keeping their aspect ratio; the closing tags are appended when the page is
        // loaded.
        css = "<html><head><style type=\"text/css\">.detail_content {padding: 1% 0px 1% 0px;line-height: 1.1;overflow: hidden}.detail_content img {clear: both;display: block;max-width:100%;height:auto;margin:0px 0px 0px 0px }</style></head><body><div class=\"detail_content\">";
		// Joins adjacent paragraphs, so "<p>a</p><p>b</p>" becomes "<p>ab</p>".
		ProductContent =ProductContent.replace("</p><p>","");
		WebSettings mWebSettings = Webtext.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setLightTouchEnabled(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR); 
		Webtext.setHapticFeedbackEnabled(false);// 关闭触摸反馈
        // The header, the description and the closing tags are loaded as one UTF-8 HTML string
        // with no base URL.
        Webtext.loadDataWithBaseURL(null, css + ProductContent + "</div></body></html>", "text/html", "utf-8",null);
        Webtext.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        goodsprice.setText("¥" + ProductObj.Productprice);//价格
        sourceprice.setText("市场价：¥" + ProductObj.sourceprice);//原价(划线价)
        buy_count.setText(ProductObj.buy_count + "已购买");//销售量
        newstitle.setText(ProductObj.Producttitle);//商品标题
        // 成功后
        dec_progress.setVisibility(View.GONE);//进度条消失
		// Posted rather than called directly, so the scroll back to the top runs after the queued
		// layout of the newly filled views.
		scrollView1.post(new Runnable() {  
            @Override  
            public void run() {  
                scrollView1.scrollTo(0,0); 
            }  
        });
       
    }

}
