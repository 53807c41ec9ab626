/*
 * Builds one ContactConfigNetSrc per manager and attaches a default DataManagerListener typed for
 * ContactConfig to it. request() starts the fetch, and the result goes to that listener rather
 * than to this class.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.bean.ContactConfig;
import com.tordarex.home.net.ContactConfigNetSrc;

public class ContactConfigMgr extends AbstractDataManager {

    private ContactConfigNetSrc contactConfigNetSrc;

    /**
     * Field initializers run after super() and before the rest of the constructor, so this
     * listener already exists when the constructor attaches it.
     */
    private AbstractDataManager.DataManagerListener<ContactConfig> contactListener = new AbstractDataManager.DataManagerListener<ContactConfig>();

    @Override
    protected void handleMessage(int what, int param1, int param2, Object obj) {

    }

    public ContactConfigMgr(DataManagerCallBack dataManagerCallBack) {
        super(dataManagerCallBack);
        if (contactConfigNetSrc == null) {
            contactConfigNetSrc = new ContactConfigNetSrc();
        }
        contactConfigNetSrc.setListener(contactListener);
    }

    public void request() {
        contactConfigNetSrc.request();
    }
}
