/*
 * Decides, for the update library, whether to show the update prompt, whether to auto-install and
 * whether to show download progress. isShowUpdateDialog reads the Wi-Fi-first flag from the app
 * config and checks Wi-Fi, storing both in fields. The other two methods answer from those fields,
 * so they reflect the latest isShowUpdateDialog call.
 */
package com.dorvilia.talkpallive.views.customviews;

import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.model.ConfigModel;
import com.dorvilia.talkpallive.utils.L;

import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;
import org.lzh.framework.updatepluginlib.util.NetworkUtil;

public class WifiFirstStrategy implements UpdateStrategy {
    /**
     * Keeps its last value when the config or its entity is null; it starts at 0, which skips the
     * Wi-Fi check.
     */
    private int wifiFirstMode = 0;
    boolean wifiConnected;
    @Override
    public boolean isShowUpdateDialog(Update update) {
        ConfigModel configModel  = TalkpalApplication.getInstance().getConfigModel();
        L.log("configModel 不等于null--"+configModel);
        ConfigModel.ConfigEntity configEntity = null;
        if (configModel!=null) {
            configEntity = configModel.getConfig();
        }
        if (configEntity!=null) {
            wifiFirstMode = configEntity.getIsWifiFirstStrategy();
        }
        L.log("wifi："+wifiConnected+"  isWifiauto:"+ wifiFirstMode);
        if(wifiFirstMode!=0){
            wifiConnected = NetworkUtil.isConnectedByWifi();
            if(wifiConnected){
                // Wi-Fi优先模式下已连接Wi-Fi，不弹升级提示
                return false;
            }

        }
        return true;
    }

    @Override
    public boolean isAutoInstall() {
        // With the flag on and Wi-Fi connected, all three methods return false; in every other
        // case they return true.
        if(wifiFirstMode==0||!wifiConnected){//未开启Wi-Fi优先或未连接Wi-Fi时自动安装
            return true;
        }else{
            return false;
        }
    }
    @Override
    public boolean isShowDownloadDialog() {
        if(wifiFirstMode==0||!wifiConnected){//未开启Wi-Fi优先或未连接Wi-Fi时显示下载进度
            return true;
        }else{
            return false;
        }
    }
}
