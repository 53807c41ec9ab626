/*
 * Backs a list view of saved login accounts. The full set comes from JoloAccoutUtil.getAccounts()
 * into allAccounts, and a second list, accounts, holds what is shown: either a copy of all of them
 * or a prefix-filtered subset. filterAccout narrows the shown list as the user types, and
 * setAllAcounts restores it. Each row's close icon deletes that account through JoloAccoutUtil,
 * reloads both lists and passes the removed account to the AccountUpdateListener.
 */
package com.pelterel.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelterel.account.JoloAccount;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;

import java.util.ArrayList;

public class AccoutsListAdapter extends BaseAdapter {
    private ArrayList<JoloAccount> allAccounts;
    /**
     * The rows on screen; getCount, getItem and getView read only this list, never allAccounts.
     */
    private ArrayList<JoloAccount> accounts;
    private Context ctx;
    private AccountUpdateListener listener;
    
    public interface AccountUpdateListener {
    	void onAccountListener(JoloAccount account);
	}

    public AccoutsListAdapter(Context ctx,AccountUpdateListener lis) {
        this.accounts = new ArrayList<JoloAccount>();
        // Runs before ctx and listener are assigned, so it is called without notifying; accounts
        // must already exist because refreshAdapter fills it.
        refreshAdapter(false);
        this.ctx = ctx;
        this.listener = lis;
    }

    //过滤登陆帐户
    public int filterAccout(String key){
    	// With no stored accounts the shown list is left untouched and 0 is returned.
    	if(allAccounts==null||allAccounts.size()==0)return 0;
    	accounts.clear();
		boolean b1 = false;
		boolean b2 = false;
		for(JoloAccount ac : allAccounts){
			UserBean user = ac.getUser();
			// An account matches when its userName starts with key without equalling it; otherwise
			// its userCode is tested the same way. For key "ab", a name "abc" matches, while a
			// name "ab" falls through to the user-code test.
			b1 = user.userName.equals(key);
			if(!b1&&user.userName.startsWith(key))
				accounts.add(ac);
			else {
				b2 = user.userCode.equals(key);
				if(!b2&&user.userCode.startsWith(key))
					accounts.add(ac);
			}
		}
		// The view is notified only when at least one account matched; with zero matches the shown
		// list has already been cleared, but no notification is sent.
		int count = accounts.size();
		if(count>0)
			notifyDataSetChanged();
		return count;
	}
    
    public int getCount() {
        return accounts.size();
    }

    public JoloAccount getItem(int pos){
    	return accounts.get(pos);
    }
    
    public long getItemId(int position) {
        return position;
    }

    protected class ViewHolder {
        TextView accoutTV;
        ImageView closeIV;
    }

    private View.OnClickListener onCloseImgListener = new View.OnClickListener() {

        public void onClick(View v) {
        	// The tag is the row's login string, set in getView, and it is the key handed to
        	// deleteUserInfo.
        	String userNmaeString = (String) v.getTag();
        	JoloAccount account = JoloAccoutUtil.deleteUserInfo(userNmaeString);
        	// A null result means nothing was deleted, so the list is not reloaded and the
        	// listener is not told.
        	if(account==null)return;
            refreshAdapter(true);
            if(listener!=null)
            	listener.onAccountListener(account);
        }
    };

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(ResourceUtil.getLayoutResIDByName(ctx, "jolo_account_item"),null);
            holder = new ViewHolder();
            holder.accoutTV = (TextView)convertView.findViewById(ResourceUtil.getIdResIDByName(ctx, "accout_item_tv"));
            holder.closeIV = (ImageView)convertView.findViewById(ResourceUtil.getIdResIDByName(ctx, "jolo_close_iv"));
            // One shared listener serves every row; the row it acts on is found through the view's
            // tag rather than a captured position.
            holder.closeIV.setOnClickListener(onCloseImgListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JoloAccount ac = accounts.get(position);
        if (ac == null){
            return convertView;
        }
        holder.accoutTV.setText(ac.getLoginStr());
        // Re-tagged on every bind because a recycled row view still carries the previous row's
        // tag.
        holder.closeIV.setTag(ac.getLoginStr());
        return convertView;

    }

    protected void refreshAdapter(boolean isNotify) {
    	allAccounts = JoloAccoutUtil.getAccounts();
    	// If the store returns null, the shown list keeps its old contents.
    	if (allAccounts != null) {
    		accounts.clear();
            accounts.addAll(allAccounts);
        }
    	if(isNotify)
    		notifyDataSetChanged();
    }
    

	public void setAllAcounts() {
		accounts.clear();
		if (allAccounts != null)
			accounts.addAll(allAccounts);
		notifyDataSetChanged();
	}

}
