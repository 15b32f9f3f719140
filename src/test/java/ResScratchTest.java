import static org.junit.Assert.*;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import org.robolectric.RuntimeEnvironment;
import com.fenbevik.jalrinex.R;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResScratchTest {
    static final String[][] SPEC = {
        {"location"},
        {"mengdata", "android:tabhost:android.widget.TabHost", "android:tabs:android.widget.TabWidget", "android:tabcontent:android.widget.FrameLayout",
            "btn_market:android.widget.RadioButton", "btn_me:android.widget.RadioButton", "btn_bbs:android.widget.RadioButton", "btn_buy:android.widget.RadioButton", "mesaageNew:android.widget.ImageView"},
        {"cityactivity", "swipe_refresh:android.support.v4.widget.SwipeRefreshLayout", "viewPager:android.support.v4.view.ViewPager", "dot:android.widget.LinearLayout",
            "nvren:android.widget.ImageView", "nvdian:android.widget.ImageView", "man:android.widget.ImageView", "mandian:android.widget.ImageView", "neiyi:android.widget.ImageView",
            "biyun:android.widget.ImageView", "tiaoqin:android.widget.ImageView", "tuhao:android.widget.ImageView", "qingan:android.widget.ImageView", "mall:android.widget.ImageView",
            "hot_content:android.widget.Button", "app_search_btn:android.widget.ImageView", "good_gridview:android.widget.GridView", "man_gridview:android.widget.GridView"},
        {"view1"},
        {"marketitem", "ItemImage:android.widget.ImageView", "imageView1:android.widget.ImageView", "textView1:android.widget.TextView", "ItemText:android.widget.TextView",
            "price:android.widget.TextView", "sourceprice:android.widget.TextView", "buycount:android.widget.TextView", "hh_CommentCount:android.widget.TextView"},
        {"dec_activity", "buybt:android.widget.Button", "maket:android.widget.Button", "gallery:android.widget.Gallery", "button1:android.widget.Button", "more_plun:android.widget.Button",
            "all_car:android.widget.Button", "kefu:android.widget.Button", "scrollView1:android.widget.ScrollView", "dec_progress:android.widget.ProgressBar", "ic_like:android.widget.Button",
            "goodsprice:android.widget.TextView", "sourceprice:android.widget.TextView", "buy_count:android.widget.TextView", "newstitle:android.widget.TextView", "context:android.webkit.WebView",
            "sharebutton:android.widget.Button", "com_sorctBar:android.widget.RatingBar", "com_count:android.widget.TextView", "com_sorct:android.widget.TextView", "com_name:android.widget.TextView",
            "com_context:android.widget.TextView", "grid:android.widget.GridView"},
        {"dialog_select", "productimg:android.widget.ImageView", "tv_price:android.widget.TextView", "tv_brand:android.widget.TextView", "speclist:android.widget.ListView", "number:android.widget.EditText",
            "num_jian:android.widget.Button", "num_add:android.widget.Button", "btn_buy:android.widget.Button", "btn_car:android.widget.Button"},
        {"spec_item", "SpecTitle:android.widget.TextView", "select:android.widget.ImageView"},
        {"like_item", "ItemImage:android.widget.ImageView", "ItemText:android.widget.TextView", "price:android.widget.TextView"},
        {"tianyiwebview", "tianyiWebView:android.webkit.WebView", "wap_title:android.widget.TextView", "webProgressBar:android.widget.ProgressBar", "share_action:android.widget.Button",
            "left_icon:android.widget.Button", "right_icon:android.widget.Button", "refresh_icon:android.widget.Button", "closeweb:android.widget.Button"},
        {"mybbs_activity", "bbsview:android.widget.GridView", "progressBar:android.widget.ProgressBar", "myTitle:android.widget.TextView"},
        {"bbsitem", "ItemImage:android.widget.ImageView", "ItemText:android.widget.TextView"},
        {"bbs_dec_activity", "back_icon:android.widget.Button", "Title:android.widget.TextView", "Authortext:android.widget.TextView", "contentwebView:android.webkit.WebView"},
        {"myfav_activity", "progressBar:android.widget.ProgressBar", "back_icon:android.widget.Button", "myTitle:android.widget.TextView", "addaddress:android.widget.Button", "myFavlist:android.widget.ListView"},
        {"orderitem", "OrderImage:android.widget.ImageView", "hh_Status:android.widget.Button", "OrderID:android.widget.TextView", "ProductTitle:android.widget.TextView", "TotalPrice:android.widget.TextView", "sourceprice:android.widget.TextView"},
        {"adressitem", "editbt:android.widget.Button", "deletebt:android.widget.Button", "my_address:android.widget.TextView"},
        {"comitem", "com_sorctBar:android.widget.RatingBar", "com_sorct:android.widget.TextView", "com_name:android.widget.TextView", "com_context:android.widget.TextView"},
        {"jifendec", "huanbt:android.widget.Button", "jifen_images:android.widget.ImageView", "newstitle:android.widget.TextView", "buy_count:android.widget.TextView", "context:android.webkit.WebView", "button1:android.widget.Button"},
        {"fenleiactivity", "goodsview:android.widget.GridView", "sortprogressBar:android.widget.ProgressBar", "closeweb:android.widget.Button", "mustnew:android.widget.Button", "hot:android.widget.Button",
            "com:android.widget.Button", "values:android.widget.Button", "fenlei:android.widget.TextView"},
        {"loginlayout", "qq_normal:android.widget.ImageView", "weixin_normal:android.widget.ImageView", "back_icon:android.widget.Button", "forget:android.widget.Button", "NameEditText:android.widget.EditText",
            "PassEditText:android.widget.EditText", "loginprogress:android.widget.ProgressBar", "register:android.widget.Button", "load:android.widget.Button", "textView3:android.widget.TextView"},
        {"registerlayout", "phone_number:android.widget.EditText", "PassEditText:android.widget.EditText", "yancode:android.widget.EditText", "GetCode:android.widget.Button", "xieyibt:android.widget.Button",
            "regprogress:android.widget.ProgressBar", "back_icon:android.widget.Button", "queren:android.widget.Button"},
        {"person_activity", "out:android.widget.Button", "user_head_img:android.widget.Button", "myperson:android.widget.ListView"},
        {"mypersonlistinfo", "list_image:android.widget.ImageView", "more_title:android.widget.TextView"},
        {"kefu_activity", "back_icon:android.widget.Button", "myphone:android.widget.Button"},
        {"orderdeclayout", "orderid:android.widget.TextView", "ProductTitle:android.widget.TextView", "pric:android.widget.TextView", "name:android.widget.TextView", "TotalPrice:android.widget.TextView",
            "address:android.widget.TextView", "zip:android.widget.TextView", "phone:android.widget.TextView", "Status:android.widget.TextView", "back_icon:android.widget.Button"},
        {"myaddress", "Receiver:android.widget.EditText", "phoneet:android.widget.EditText", "addresset:android.widget.EditText", "ZipCodet:android.widget.EditText", "isdefault:android.widget.Button",
            "picket:android.widget.Button", "picket2:android.widget.Button", "diqu_slidingDrawer:android.widget.SlidingDrawer", "addressprogress:android.widget.ProgressBar", "saveaddress:android.widget.Button",
            "time_ok:android.widget.Button", "time_qx:android.widget.Button", "back_icon:android.widget.Button", "province:android.widget.NumberPicker"},
        {"address_select", "citypicker:com.taldavel.city.CityPicker", "button1:android.widget.Button"},
        {"mycart_activity", "myTitle:android.widget.TextView", "progressBar:android.widget.ProgressBar", "empty:android.widget.ImageView", "commit_layout:android.widget.LinearLayout",
            "myFavlist:android.widget.ListView", "del_all:android.widget.Button", "all_select:android.widget.Button", "cartpay:android.widget.Button", "mustpay:android.widget.TextView"},
        {"cartitem", "OrderImage:android.widget.ImageView", "select:android.widget.CheckBox", "num_jian:android.widget.Button", "num_add:android.widget.Button", "del_icon:android.widget.Button",
            "ProductTitle:android.widget.TextView", "TotalPrice:android.widget.TextView", "number:android.widget.EditText"},
        {"buy_success", "closeweb:android.widget.Button"},
        {"search_activity", "search_srk:android.widget.EditText", "search_icon:android.widget.Button"},
        {"myorderlayout", "listView1:android.widget.ListView", "orderprogressBar:android.widget.ProgressBar", "back_icon:android.widget.Button"},
        {"commitorderlayout", "order_address:android.widget.TextView", "edit_address:android.widget.Button", "yuer:android.widget.TextView", "isalipay:android.widget.Button", "productimg:android.widget.ImageView",
            "title:android.widget.TextView", "price:android.widget.TextView", "count:android.widget.TextView", "allpay:android.widget.TextView", "juan:android.widget.TextView", "youfei:android.widget.TextView",
            "mustpay:android.widget.TextView", "pay:android.widget.Button", "back_icon:android.widget.Button"},
        {"touchgallery", "viewer:com.taldavel.touchgallery.GalleryWidget.GalleryViewPager"},
        {"city_picker", "province:android.widget.NumberPicker", "city:android.widget.NumberPicker", "couny:android.widget.NumberPicker"},
        {"about_activity", "back_icon:android.widget.Button", "myTitle:android.widget.TextView", "textView1:android.widget.TextView"},
    };

    static int rid(Class<?> c, String name) throws Exception {
        Field f = c.getField(name);
        return f.getInt(null);
    }

    @Test
    public void inflateAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextThemeWrapper ctx = new ContextThemeWrapper(app, R.style.AppTheme);
        LayoutInflater inf = LayoutInflater.from(ctx);
        StringBuilder report = new StringBuilder();
        Set<String> layouts = new TreeSet<>();
        for (Field f : R.layout.class.getFields()) layouts.add(f.getName());
        int done = 0;
        for (String[] row : SPEC) {
            String layout = row[0];
            View v;
            if (layout.equals("city_picker")) {
                FrameLayout parent = new FrameLayout(ctx);
                inf.inflate(rid(R.layout.class, layout), parent, true);
                v = parent;
            } else {
                v = inf.inflate(rid(R.layout.class, layout), null);
            }
            if (layout.equals("view1")) assertTrue("view1 root", v instanceof android.widget.ImageView);
            StringBuilder ids = new StringBuilder();
            for (int i = 1; i < row.length; i++) {
                String[] p = row[i].split(":");
                String name; String cls;
                int id;
                if (p[0].equals("android")) { id = rid(android.R.id.class, p[1]); name = "android:" + p[1]; cls = p[2]; }
                else { id = rid(R.id.class, p[0]); name = p[0]; cls = p[1]; }
                View found = v.findViewById(id);
                assertNotNull(layout + ": " + name + " missing", found);
                Class<?> want = Class.forName(cls);
                assertTrue(layout + ": " + name + " is " + found.getClass().getName() + ", want " + cls, want.isInstance(found));
                ids.append(' ').append(name);
            }
            report.append(layout).append(":").append(ids).append('\n');
            done++;
        }
        System.out.println("INFLATED " + done + " layouts\n" + report);
    }
}
