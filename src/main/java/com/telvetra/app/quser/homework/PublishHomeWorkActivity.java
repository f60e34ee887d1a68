/*
 * Publishes a new homework: the teacher picks a class and a homework type, enters content and an
 * optional warning, and attaches up to nine images. postImages holds the chosen images followed by
 * a placeholder item, marked by the path Add_Button, that opens the picker; picLimit counts the
 * slots still free. Saving validates the form, then uploads the pending images one at a time, each
 * success starting the next, and collects the returned urls and names. It then posts the homework
 * with those lists joined by semicolons. On success it returns RESULT_OK and finishes, and each
 * failure path shown re-enables the save button.
 */
package com.telvetra.app.quser.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.PictureUtil;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.adapter.NinePhotosAdapter;
import com.telvetra.app.qlearn.classmanager.SelectActivity;
import com.telvetra.app.qlearn.modles.SelectBean;
import com.telvetra.app.qlearn.teacher.BaseSpeechActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.user.widget.MyGridView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：布置作业页面
 */
public class PublishHomeWorkActivity extends BaseSpeechActivity implements AdapterView.OnItemClickListener, NinePhotosAdapter.OnDeleteListener,View.OnClickListener{

   private MyGridView picGridView;
   private ImagePicker imagePicker;
   /**
    * Free image slots out of nine. It drops as images are added and rises on delete, and the
    * placeholder is present only while it is above zero.
    */
   private int picLimit = 9;
   private List<ImageItem> postImages = new ArrayList<>();
   private NinePhotosAdapter mAdapter = null;
   private ArrayList<String> hasUploadUrls = new ArrayList<String>();//存放上传成功的路劲
    private ArrayList<String> hasUploadNames = new ArrayList<String>();//存放上传成功文件名
   /**
    * Paths of the images still to upload. It is rebuilt on each save and indexed by the position
    * passed along the upload chain.
    */
   private ArrayList<String> needUploadUrls = new ArrayList<String>();

   public static final int REQUEST_SELECT_TYPE = 10001;

   /**
    * Stays null until the type request succeeds, and onSelectType retries the request while it is
    * null.
    */
   private List<SelectBean> classTypes ;
   private Button confirmButton;

   private EditText contentEdt;
    private EditText warningEdt;

   private TextView typeDesc;
   private TextView className;

   /**
    * An empty id means nothing has been chosen yet, and the save button refuses to proceed while
    * this or selectClassId is empty.
    */
   private String selectedTypeId = "";

   //所属班级的id
   private String selectClassId = "";
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.aty_homework_publish);
      // The picker is a shared singleton, so its settings are applied here and the select limit is
      // applied again before each launch.
      imagePicker = ImagePicker.getInstance();
      imagePicker.setImageLoader(new GlideImageLoader());     //设置图片加载器
      imagePicker.setShowCamera(true);                        //显示拍照按钮
      imagePicker.setCrop(false);        //不裁剪
      imagePicker.setSaveRectangle(true); //是否按矩形区域保存
      imagePicker.setSelectLimit(picLimit);    //选中数量限制
      imagePicker.setMultiMode(true);
   }

   @Override
   protected void onInit() {
      super.onInit();
      loadingHomeWorkTypes();
      contentEdt = (EditText)findViewById(R.id.contentEditText);
       warningEdt = (EditText)findViewById(R.id.warningEdt);
      picGridView = (MyGridView) findViewById(R.id.picture_gridview);
      picGridView.setOnItemClickListener(this);
      confirmButton = (Button)findViewById(R.id.saveContentButton);
      confirmButton.setOnClickListener(this);
      typeDesc = (TextView)findViewById(R.id.slect_type_desc);
      className = (TextView)findViewById(R.id.slect_class_desc);
   }

   @Override
   protected void onData() {
      super.onData();
      // The grid starts with only the placeholder. It carries the name picture_add_button, so the
      // save step never queues it as an upload.
      ImageItem button = new ImageItem();
      button.name = "picture_add_button";
      button.path = "Add_Button";
      postImages.add(button);
      mAdapter = new NinePhotosAdapter(PublishHomeWorkActivity.this, postImages, this);
      picGridView.setAdapter(mAdapter);
   }

   /**
    * 获取布置作业类型
    */
   private void loadingHomeWorkTypes(){
      if(NetWorkUtils.isNetworkAvailable(PublishHomeWorkActivity.this)){
         HashMap<String,Object> sendMap = new HashMap<String,Object>();
         sendMap.put("hid", 0);
         String requestUrl = ParamsUtils.buildParams("common/common/get_subject/", sendMap);
         MyAsyncHttp.get(PublishHomeWorkActivity.this,requestUrl,new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
               if(resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS){
                  classTypes = ResponseUtils.getSelecterLists(mContext,result);
               }
            }
         });
      }else{
         ShowToast.showShort(PublishHomeWorkActivity.this,R.string.net_break);
      }
   }

   public void onBack(View v){
      finish();
   }

   public void onSelectClass(View v){
      showClassSelectDialog();
   }

   public void onSelectType(View v){
      if(classTypes != null){
         // The type name currently shown is passed as selected_item, and the choice comes back in
         // onActivityResult under REQUEST_SELECT_TYPE.
         Intent intent = new Intent(PublishHomeWorkActivity.this,SelectActivity.class);
         intent.putExtra("title","作业类型");
         intent.putExtra("data",(Serializable)classTypes);
         intent.putExtra("selected_item",typeDesc.getText().toString());
         startActivityForResult(intent,REQUEST_SELECT_TYPE);
      }else {
         loadingHomeWorkTypes();
      }
   }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.saveContentButton:
                // Checks run in the order class, type, content, and the first one missing shows
                // its toast and stops. The warning text is optional.
                if(TextUtils.isEmpty(selectClassId)){
                    showToast("还未选择班级");
                    return;
                }
                if (TextUtils.isEmpty(selectedTypeId)) {
                    showToast("请选择作业类型");
                    return;
                }
                if(TextUtils.isEmpty(contentEdt.getText())){
                    showToast("请输入作业内容");
                    return;
                }
                // Each item not named picture_add_button is queued. This excludes the placeholder
                // and any image already renamed after a successful upload.
                needUploadUrls.clear();
                for(ImageItem item : postImages){
                    if(!"picture_add_button".equals(item.name)){
                        needUploadUrls.add(item.path);
                    }
                }
                if(needUploadUrls.size() == 0){
                    // The button stays disabled while requests run, so a second tap cannot start
                    // another chain.
                    confirmButton.setEnabled(false);
                    upLoadingHomeworks();
                }else{
                    confirmButton.setEnabled(false);
                    setMaxPicsSvWithProgress(needUploadUrls.size(),"作业发布中");
                    // The chain starts at index 0. Each callback starts the next index until the
                    // last one posts the homework.
                    upLoadingPictures(needUploadUrls.get(0), 0);
                }
                break;
        }
        }

    /**
     * 语音转文字
     * @param v
     */
    public void openVoice2Words(View v){
        startSpeech();
    }

    @Override
    protected void onSpeech2Words(String speechWords) {
        // The recognised text replaces the whole content, and the cursor moves to the end.
        contentEdt.setText(speechWords);
        contentEdt.setSelection(contentEdt.length());
    }

    /**
     * 上传作业图片
     * @param filename
     */
   private void upLoadingPictures(final String filename,final int position){
      try{
         HashMap<String,Object> sendMap = new HashMap<String,Object>();
         sendMap.put("token", mSpUtil.getToken());
         // The token goes into a data field built by ParamsUtils with an empty path, and the file
         // itself goes into uploadfile.
         String requestStr = ParamsUtils.buildParams("",sendMap);
         RequestParams params = new RequestParams();
         params.put("data", requestStr);
          File file = null;
          // The image is scaled first and attached only if the result exists and is non-empty. Any
          // exception in this setup is printed, and no request is sent.
          file = PictureUtil.scalImageFile(filename);
          if(file.exists() && file.length() > 0){
              params.put("uploadfile",file);
          }
          MyAsyncHttp.postWithProgress(this,params,"teacher/classjob/uploadClassJobFiles/",new MyAsyncHttp.AsyncWithProgressListener() {
             @Override
             public void onProgress(int bytesWritten, int totalSize) {
                // Percentage of the current file only. Example: 50000 of 200000 bytes gives 25.
                int progress = (bytesWritten * 100) / totalSize;
                mSVProgressHUD.getProgressBar().setProgress(progress);
                mSVProgressHUD.setText("作业发布中 " + position +"/" +needUploadUrls.size());
             }
             @Override
             public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                   if(resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                         try {
                            JSONObject mJosn = new JSONObject(result).getJSONObject("data");
                            // The server's data.fileurl is kept for the final post.
                            hasUploadUrls.add(mJosn.getString("fileurl"));
                            // position counts the pending files, so the image is found by its path
                            // among those not yet uploaded.
                            for (ImageItem item : postImages) {
                               if (filename.equals(item.path) && !"picture_add_button".equals(item.name)) {
                                  hasUploadNames.add(item.name);
                                  // Renaming the item after its upload keeps it out of the next
                                  // save's queue and makes this loop skip it, so two entries
                                  // sharing a path map to different items.
                                  item.name = "picture_add_button";
                                  break;
                               }
                            }
                         } catch (Exception e) {
                            confirmButton.setEnabled(true);
                            showErrorWithState();
                            return;
                         }
                   }else{
                      confirmButton.setEnabled(true);
                      showErrorWithState();
                      return;
                   }

                   // A failed file stops the chain, and a resubmit uploads the rest. After the
                   // last file the homework is submitted. Otherwise the next file follows.
                   if(position == needUploadUrls.size() -1){
                      hidingSVloading();
                      upLoadingHomeworks();
                   }else {
                      upLoadingPictures(needUploadUrls.get(position + 1),position + 1);
                   }
             }
          });
      }catch(Exception e){
         e.printStackTrace();
      }
   }

   /**
    * 上传作业
    */
   private void upLoadingHomeworks(){
      if(NetWorkUtils.isNetworkAvailable(PublishHomeWorkActivity.this)) {

          // hasUploadUrls and hasUploadNames are not cleared here, so files uploaded before a
          // failed attempt are still included on the next save.
          String postUrls = "";
          String postNames = "";
         for(int i = 0;i < hasUploadUrls.size(); i++){
            // The separator goes only between entries. Example: u1, u2, u3 give "u1;u2;u3", and no
            // uploads give an empty string.
            postUrls += hasUploadUrls.get(i);
            if(i != hasUploadUrls.size() -1){
               postUrls += ";";
            }
         }
          // Names are joined in the order their uploads succeeded, with the separator placed by
          // comparing against the url count.
          for(int i = 0;i < hasUploadNames.size(); i++){
              postNames += hasUploadNames.get(i);
              if(i != hasUploadUrls.size() -1){
                  postNames += ";";
              }
          }
         HashMap<String,Object> params = new HashMap<String,Object>();
         params.put("token",mSpUtil.getToken());
         // The class and type ids, the content and warning texts and both joined lists are sent to
         // modifyClassJob as one data field.
         params.put("class_manager_id", selectClassId);
         params.put("micro_class_id", "");
         params.put("subject_id", selectedTypeId);
         params.put("content",contentEdt.getText().toString());
         params.put("warning",warningEdt.getText().toString());
         params.put("fileurls",postUrls);
          params.put("cnfileurls",postNames);
         params.put("id","");
         String requestStr = ParamsUtils.buildParams("",params);
         RequestParams requestparams = new RequestParams();
         requestparams.put("data",requestStr);
          MyAsyncHttp.post(this,requestparams,"teacher/classjob/modifyClassJob/", new MyAsyncHttp.AsyncCallBackListener() {
              @Override
              public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                  if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                      showSuccessWithState();
                      // RESULT_OK makes the homework list refresh.
                      setResult(RESULT_OK);
                      finish();
                  }else{
                      // Re-enabling lets the teacher save again. Images already uploaded keep
                      // their new name and are not sent twice.
                      confirmButton.setEnabled(true);
                      showErrorWithState();
                  }
              }
          });
      }else{
         confirmButton.setEnabled(true);
         ShowToast.showShort(PublishHomeWorkActivity.this,R.string.net_break);
      }
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The placeholder is recognised by its path. Only it opens the picker; tapping an image does
      // nothing here.
      if (postImages.get(position).path.equals("Add_Button")) {
         // Limiting the picker to picLimit keeps the total at nine. Example: with six images
         // attached, picLimit is 3 and the picker allows three more.
         imagePicker.setSelectLimit(picLimit);
         Intent intent = new Intent(PublishHomeWorkActivity.this, ImageGridActivity.class);
         startActivityForResult(intent, 264);
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // Picker results are matched on the picker's result code and on request code 264. Results
      // from other screens reach the type branch.
      if(resultCode == ImagePicker.RESULT_CODE_ITEMS){
         if (data != null && requestCode == 264) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images != null && images.size() > 0) {
               // A single image picked first, with picLimit still 9, rebuilds the list as that
               // image plus a new placeholder and binds a new adapter.
               if(images.size() == 1 && picLimit==9){
                  postImages.clear();
                  picLimit--;
                  postImages.addAll(images);
                  ImageItem button = new ImageItem();
                  button.name = "picture_add_button";
                  button.path = "Add_Button";
                  postImages.add(button);
                  if (mAdapter != null) {
                     mAdapter = null;
                  }
                  mAdapter = new NinePhotosAdapter(PublishHomeWorkActivity.this, postImages, this);
                  picGridView.setAdapter(mAdapter);
                  return;
               }
               // Each image is inserted just before the placeholder. Example: starting from three
               // images with picLimit 6, picking six more drives picLimit to 0, and the
               // placeholder is removed, leaving nine images.
               for(ImageItem item : images){
                  picLimit--;
                  postImages.add(postImages.size() -1, item);
               }
               if(picLimit ==0){
                  postImages.remove(postImages.size() - 1);
               }
               if (mAdapter != null) {
                  mAdapter.notifyDataSetChanged();
               }
            }
         }
      }else if(requestCode == REQUEST_SELECT_TYPE && data != null){
         // The selection screen returns the type's id and its display name.
         selectedTypeId = data.getStringExtra("result_id");
         String getName = data.getStringExtra("result_name");
         typeDesc.setText(getName);
      }
   }

   @Override
   public void onDeletePicture(int position) {
      postImages.remove(position);
      picLimit++;
      // picLimit reaching 1 means the grid was full with no placeholder, so one is appended again.
      // Example: with nine images, deleting one moves picLimit from 0 to 1, and the add tile comes
      // back.
      if(picLimit == 1){
         ImageItem button = new ImageItem();
         button.name = "picture_add_button";
         button.path = "Add_Button";
         postImages.add(button);
      }
      if(mAdapter != null){
         mAdapter.notifyDataSetChanged();
      }
   }

   @Override
   protected void onChoiceClassResult(String mySelectId, String mySelectName, MyClassBean bean) {
      // Stores the chosen class id, which the save button checks, and shows the class name.
      selectClassId = mySelectId;
      className.setText(mySelectName);
   }
}
