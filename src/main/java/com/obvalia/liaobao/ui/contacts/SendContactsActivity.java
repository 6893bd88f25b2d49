/*
 * Lets the user pick phone contacts and hands them back to the calling activity as a JSON string
 * in the result Intent. onCreate builds the list, then loadContacts reads the device contacts and
 * drops any whose telephone matches a contact already stored for this user. It then sorts the rest
 * by pinyin on a background thread and installs the rows, and the letter map for the SideBar, on
 * the UI thread. Taps and the select-all toggle edit a map of selected contacts keyed by
 * telephone. The confirm button serializes that map's values, and callers read them back with
 * getContactsFromIntent.
 */
package com.obvalia.liaobao.ui.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obvalia.liaobao.MyApplication;
import com.obvalia.liaobao.R;
import com.obvalia.liaobao.bean.Contact;
import com.obvalia.liaobao.bean.Contacts;
import com.obvalia.liaobao.LogUtils;
import com.obvalia.liaobao.db.dao.ContactDao;
import com.obvalia.liaobao.helper.ImageLoader;
import com.obvalia.liaobao.helper.LoadingDialog;
import com.obvalia.liaobao.sortlist.SideBar;
import com.obvalia.liaobao.sortlist.SortHelper;
import com.obvalia.liaobao.sortlist.PinyinSorter;
import com.obvalia.liaobao.sortlist.SortModel;
import com.obvalia.liaobao.ui.base.BaseActivity;
import com.obvalia.liaobao.util.AsyncUtils;
import com.obvalia.liaobao.util.ContactsUtil;
import com.obvalia.liaobao.util.PreferenceUtils;
import com.obvalia.liaobao.util.ToastUtil;
import com.obvalia.liaobao.util.ViewHolder;
import com.obvalia.liaobao.view.PullToRefreshSlideListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SendContactsActivity extends BaseActivity {

    // UI Views
    private PullToRefreshSlideListView listView;
    private SideBar sideBar;
    private TextView dialogText;

    /**
     * Phone contacts left after removing stored ones; it is both the input to the sort and the set
     * that select-all puts into selectedContacts.
     */
    private List<Contacts> contactsList;
    /**
     * Sorted rows shown by the adapter; item clicks index into it by adapter id, so it is replaced
     * together with the adapter's items.
     */
    private List<SortModel<Contacts>> sectionList;
    /**
     * Only its digit count is used, to cut that many leading characters off each displayed
     * telephone.
     */
    private int areaCode;

    private SortHelper<Contacts> sortHelper;
    private ContactsAdapter adapter;

    private TextView selectAllText;
    private TextView sureAddText;

    /**
     * Select-all toggle state; a single deselect forces it back to false so the next toggle
     * selects all again.
     */
    private boolean allSelected;
    /**
     * Keyed by telephone, so two contacts with the same number occupy one entry and the later put
     * wins.
     */
    private Map<String, Contacts> selectedContacts = new HashMap<>();
    private String userId;
    private Map<String, Contacts> phoneContactsMap;

    /**
     * Callers should read the picked contacts in onActivityResult with getContactsFromIntent,
     * using the same requestCode.
     */
    public static void start(Activity ctx, int requestCode) {
        Intent intent = new Intent(ctx, SendContactsActivity.class);
        ctx.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns null when the Intent is null, the "contactsList" extra is missing or empty, or the
     * JSON cannot be parsed (that failure is logged).
     */
    public static List<Contacts> getContactsFromIntent(Intent data) {
        if (data == null) {
             return null;
        }

        String dataStr = data.getStringExtra("contactsList");
        if (TextUtils.isEmpty(dataStr)) {
            return null;
        }

        try {
            return JSON.parseArray(dataStr, Contacts.class);
        } catch (Exception ex) {
            LogUtils.logException(ex);
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_msg_invite);
        userId = userManager.getSelf().getUserId();

        contactsList = new ArrayList<>();
        sectionList = new ArrayList<>();
        sortHelper = new SortHelper<>();
        adapter = new ContactsAdapter();
        // Falls back to 86 when the preference has never been saved.
        areaCode = PreferenceUtils.getInt(MyApplication.getInstance(), "areCode", 86);

        // Order matters: initTitleBar sets selectAllText and initViews finds sureAddText, both of
        // which initListeners dereferences, and the adapter must exist before initViews attaches
        // it.
        initTitleBar();
        initViews();
        loadContacts();
        initListeners();
    }

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_center)).setText(
                getString(R.string.phone_contact));

        selectAllText = findViewById(R.id.tv_title_right);
        selectAllText.setText(getString(R.string.select_all));
    }

    private void initListeners() {
        selectAllText.setOnClickListener((v) -> selectAll(true));

        TextView shareAppTv = findViewById(R.id.share_app_tv);
        shareAppTv.setText(getString(R.string.share_app, getString(R.string.app_name)));
        findViewById(R.id.invited_friend_ll).setVisibility(View.GONE);

        listView.getRefreshableView().setOnItemClickListener((parent, view, position, id) -> {
            // The id comes from getItemId, which returns the adapter position, so it indexes
            // sectionList directly even if the ListView adds header rows to the position.
            Contacts contacts = sectionList.get((int) id).getBean();

            if (contacts != null) {
                // Tapping a selected contact removes it and clears the select-all state; tapping
                // an unselected one adds it.
                if (selectedContacts.containsKey(contacts.getTelephone())) {
                    selectedContacts.remove(contacts.getTelephone());
                    // 取消部分选中，更新全选标记
                    selectAll(false);
                } else {
                    selectedContacts.put(contacts.getTelephone(), contacts);
                }
                adapter.notifyDataSetChanged();
            }
        });

        sureAddText.setOnClickListener((v) -> {
            List<Contacts> contactsList = new ArrayList<>(selectedContacts.values());
            // With nothing selected the tap is ignored and the activity stays open.
            if (0 == contactsList.size()) {
                return;
            }

            returnResult(contactsList);
        });
    }

    public void initViews() {
        listView = findViewById(R.id.pull_refresh_list);
        listView.getRefreshableView().setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        // 初始化字母索引表
        sideBar = findViewById(R.id.sidebar);
        dialogText = findViewById(R.id.text_dialog);
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The letter's char is passed as the section index; -1 means no row starts with
                // that letter, so the list is left where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    listView.getRefreshableView().setSelection(position);
                }
            }
        });

        sureAddText = findViewById(R.id.sure_add_tv);
    }

    /**
     * Filtering runs synchronously on the calling thread; only the pinyin sort is moved off it.
     */
    private void loadContacts() {
        // 加载手机本地联系人
        phoneContactsMap = ContactsUtil.getPhoneContacts(this);

        // 从数据库中获取已经存储的手机联系人，如果存在则从上面的Map中删除
        List<Contact> storedContacts = ContactDao.getInstance().getContacts(userId);
        // 根据ToUserId属性去重
        Set<Contact> uniqueContacts = new TreeSet<>(new Comparator<Contact>() {
            @Override
            public int compare(Contact o1, Contact o2) {
                return o1.getToUserId().compareTo(o2.getToUserId());
            }
        });
        // The TreeSet treats contacts with equal toUserId as duplicates and keeps the first added,
        // so each stored user contributes one telephone to remove.
        uniqueContacts.addAll(storedContacts);
        List<Contact> uniqueContactList = new ArrayList<>(uniqueContacts);

        for (int i = 0; i < uniqueContactList.size(); i++) {
            // Removal is by telephone, so a phone contact disappears from the picker only if its
            // map key equals a stored contact's telephone string.
            phoneContactsMap.remove(uniqueContactList.get(i).getTelephone());
        }
        contactsList = new ArrayList<>(phoneContactsMap.values());

        // The dialog is dismissed on both the error and success paths, each on the UI thread.
        LoadingDialog.show(this);
        try {
            AsyncUtils.doAsync(this, (error) -> {
                LogUtils.logError("加载数据失败，", error);
                AsyncUtils.runOnUiThread(this, (ctx) -> {
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(ctx, R.string.data_exception);
                });
            }, (ctx) -> {
                // Filled by PinyinSorter during the sort and then handed to the SideBar, which
                // uses it for the letters that have rows.
                Map<String, Object> existsMap = new HashMap<>();

                List<SortModel<Contacts>> sectionList = PinyinSorter.sort(contactsList,
                        existsMap, Contacts::getName);

                // Fields and views are touched only here on the UI thread, after the sort has
                // finished off it.
                ctx.uiThread((activity) -> {
                    LoadingDialog.dismiss();
                    sideBar.setExistMap(existsMap);
                    // The field is swapped in the same step as the adapter's items, keeping click
                    // indices and displayed rows aligned.
                    SendContactsActivity.this.sectionList = sectionList;
                    adapter.setItems(sectionList);
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 全选, toggle:true 点击的全选， false 点击某一条item时，改变状态
     */
    private void selectAll(boolean toggle) {
        if (toggle) {
            allSelected = !allSelected;
            if (allSelected) {  // 全选
                selectAllText.setText(getString(R.string.cancel));
                // Adds every remaining phone contact, overwriting any entry already selected under
                // the same telephone.
                for (int i = 0; i < contactsList.size(); i++) {
                    selectedContacts.put(contactsList.get(i).getTelephone(), contactsList.get(i));
                }
            } else {// 取消全选
                selectAllText.setText(getString(R.string.select_all));
                selectedContacts.clear();
            }
            adapter.notifyDataSetChanged();
        } else {   // 如果点击的某个 item 剩余未选中，则改变 全选 文字
            // Leaves selectedContacts untouched; it only resets the flag and label after one item
            // has been deselected.
            allSelected = false;
            selectAllText.setText(getString(R.string.select_all));
        }
    }

    /**
     * Rows come from the pinyin sort, and the section index used here is the uppercase first
     * letter as a char value.
     */
    class ContactsAdapter extends BaseAdapter implements SectionIndexer {
        List<SortModel<Contacts>> items = new ArrayList<>();

        public ContactsAdapter() {
        }

        /**
         * Replaces the list reference rather than copying it, then redraws.
         */
        public void setItems(List<SortModel<Contacts>> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Linear scan for the first row whose uppercased first letter equals the char value;
            // for 'B' (66) it returns the index of the first B row.
            for (int i = 0; i < getCount(); i++) {
                char firstChar = items.get(i).getFirstLetter().toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the first letter's char without uppercasing, which getView feeds back into
            // getPositionForSection.
            return items.get(position).getFirstLetter().charAt(0);
        }

        @Override
        public Object[] getSections() {
            // No section array is provided; lookups go only through the two position methods
            // above.
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.row_contacts_msg_invite, parent, false);
            }
            TextView catagoryText = ViewHolder.get(convertView, R.id.catagory_title);
            CheckBox checkBox = ViewHolder.get(convertView, R.id.check_box);
            ImageView avatarImg = ViewHolder.get(convertView, R.id.avatar_img);
            TextView nameText = ViewHolder.get(convertView, R.id.contact_name_tv);
            TextView userNameText = ViewHolder.get(convertView, R.id.user_name_tv);

            // 分类的第一项显示分类标题
            if (position == getPositionForSection(getSectionForPosition(position))) {
                // The letter header is shown only on the first row of its letter group, i.e. when
                // this position is that letter's first index.
                catagoryText.setVisibility(View.VISIBLE);
                catagoryText.setText(items.get(position).getFirstLetter());
            } else {
                catagoryText.setVisibility(View.GONE);
            }

            Contacts m = items.get(position).getBean();
            if (m != null) {
                // Checked state is read from selectedContacts on every bind, so recycled rows
                // never keep a stale check.
                checkBox.setChecked(selectedContacts.containsKey(m.getTelephone()));
                ImageLoader.getInstance().displayNameAvatar(m.getName(), avatarImg);
                nameText.setText(m.getName());
                // Strips as many leading characters as the area code has digits: with areaCode 86
                // and telephone "8613800000000", two characters go and "13800000000" is shown.
                userNameText.setText(m.getTelephone().substring(String.valueOf(areaCode).length()));
            }
            return convertView;
        }
    }

    /**
     * The JSON is stored under the same "contactsList" key that getContactsFromIntent reads.
     */
    private static void putContactsExtra(Intent intent, List<Contacts> contactsList) {
        String contactsListStr = JSON.toJSONString(contactsList);
        intent.putExtra("contactsList", contactsListStr);
    }

    /**
     * Ends the picker with RESULT_OK; the empty-selection case never reaches here.
     */
    private void returnResult(List<Contacts> contactsList) {
        Intent intent = new Intent();
        putContactsExtra(intent, contactsList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
