/*
 * Reads the company details from intent extras, titles the screen with the company name (the app
 * name when that is empty), and puts a FragmentCompanyLive for the company id and home flag into
 * the shared container layout.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.views.fragment.FragmentCompanyLive;

/**
 * A company's home page: its live groups (FragmentCompanyLive) under the company name. Extras:
 * key_company_id, key_company_name, key_company_banner, key_company_logo, key_company_home.
 */
public class CompanyActivity extends BaseActivity {

    public String companyId;
    public String companyName;
    public String companyBanner;
    public String companyLogo;
    public int companyHome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legacy_container);
        setSupportActionBar((Toolbar) findViewById(R.id.base_toolbar));
        companyId = getIntent().getStringExtra("key_company_id");
        companyName = getIntent().getStringExtra("key_company_name");
        companyBanner = getIntent().getStringExtra("key_company_banner");
        companyLogo = getIntent().getStringExtra("key_company_logo");
        // A missing key_company_home reads as 0.
        companyHome = getIntent().getIntExtra("key_company_home", 0);
        setTitle(TextUtils.isEmpty(companyName) ? getString(R.string.app_name) : companyName);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so it is not added again on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_legacy_container, FragmentCompanyLive.newInstance("", companyId, companyHome))
                    .commit();
        }
    }
}
