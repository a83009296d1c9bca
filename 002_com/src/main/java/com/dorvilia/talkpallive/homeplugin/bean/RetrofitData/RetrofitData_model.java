package com.dorvilia.talkpallive.homeplugin.bean.RetrofitData;

import java.io.Serializable;

/**
 * Retrofit获取返回值的Model
 */
public class RetrofitData_model implements Serializable{

}
