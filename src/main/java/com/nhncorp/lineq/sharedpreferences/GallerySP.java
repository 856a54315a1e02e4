/*
 * Keeps two gallery collections as Gson JSON strings, each stored under a key equal to its
 * preferences file name. One is an insertion-ordered map from index to AttachType for added items,
 * the other a list of removed positions. The add and remove methods read the stored value, change
 * it and write it all back. The reset methods clear the files, after which the getters return null
 * because Gson parses an empty string to null. All methods use the static context inherited from
 * LineqSharedPreferences.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.Validator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GallerySP extends LineqSharedPreferences {

  private static final String ADDED_GALLERY_PREF = "ADDED_GALLERY_PREF";
  private static final String REMOVE_GALLERY_PREF = "REMOVE_GALLERY_PREF";
  
  public GallerySP(Context context) {
    super(context);
  }
  
  /** 추가된 갤러리 이미지 정보  */
  public static void resetAddedGalleryMap(){
     final SharedPreferences preferences = context.getSharedPreferences(ADDED_GALLERY_PREF, Activity.MODE_PRIVATE);
     final Editor editor = preferences.edit().clear();
     editor.commit();
  }
  
public static LinkedHashMap<Integer, AttachType> getAddedGalleryMap(){
   final SharedPreferences preferences = context.getSharedPreferences(ADDED_GALLERY_PREF, Activity.MODE_PRIVATE);
   // Reads an empty string when nothing is stored, so the method then returns null rather than an
   // empty map.
   String listString = preferences.getString(ADDED_GALLERY_PREF, "");
   Gson gson = new Gson();
   LinkedHashMap<Integer, AttachType> list 
       = gson.fromJson(listString, new TypeToken<LinkedHashMap<Integer, AttachType>>() {}.getType());
   return list;
  }

  public static void setAddedGalleryMap(LinkedHashMap<Integer, AttachType> map){
     SharedPreferences preferences = context.getSharedPreferences(ADDED_GALLERY_PREF, Activity.MODE_PRIVATE);
     Editor editor = preferences.edit();
     // A single key holds the whole map, so each put replaces the earlier JSON and no clear is
     // needed.
     String list = new Gson().toJson(map);
     editor.putString(ADDED_GALLERY_PREF, list);
     editor.commit();
   }

  public static void addGallery(AttachType type, int index){
    LinkedHashMap<Integer, AttachType> list = getAddedGalleryMap();
    // A missing or empty stored map is replaced by a fresh one so the put below has a target.
    if(Validator.isEmpty(list)){
      list = new LinkedHashMap<Integer, AttachType>();
    }
    // Putting an index that already exists replaces its type but keeps the entry's original place
    // in the order.
    list.put(index, type);
    setAddedGalleryMap(list);
  }

  public static void resetRemoveGalleryIdList(){
     final SharedPreferences preferences = context.getSharedPreferences(REMOVE_GALLERY_PREF, Activity.MODE_PRIVATE);
     final Editor editor = preferences.edit().clear();
     editor.commit();
  }
  
  public static List<Integer> getRemoveGalleryIdList(){
    final SharedPreferences preferences = context.getSharedPreferences(REMOVE_GALLERY_PREF, Activity.MODE_PRIVATE);
    String listString = preferences.getString(REMOVE_GALLERY_PREF, "");
    Gson gson = new Gson();
    // Returns null when nothing has been stored since the last reset.
    return gson.fromJson(listString, new TypeToken<List<Integer>>() {}.getType());
  }

  public static void setRemoveGalleryIdList(List<Integer> list){
     SharedPreferences preferences = context.getSharedPreferences(REMOVE_GALLERY_PREF, Activity.MODE_PRIVATE);
     Editor editor = preferences.edit();
     String outputFormate = new Gson().toJson(list);
     editor.putString(REMOVE_GALLERY_PREF, outputFormate);
     editor.commit();
   }

  public static void removeGallery(AttachType type, int position){
    // A null type makes the call a no-op; otherwise the type is not stored, only the position.
    if(type == null){
        return;
    }
    List<Integer> itemList = getRemoveGalleryIdList();
    if(Validator.isEmpty(itemList)){
      itemList = new ArrayList<Integer>();
    }
    // Positions are appended without checking for duplicates, so removing position 3 twice stores
    // [3, 3].
    itemList.add(position);
    setRemoveGalleryIdList(itemList);
  }

}
