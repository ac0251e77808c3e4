/*
 * Shows a city's utility-bill vendors in a RecyclerView and opens a payment dialog when a vendor
 * row is tapped. onCreate binds the views, picks the starting city from the CITY_NAME intent extra
 * (the text before its first comma) or "All", and observes the value returned by
 * BillStatusHolder.postStatus; each change calls loadBills and sets the city label. loadBills
 * reads the bundled bill_json asset, fills three parallel lists for that city, stores them through
 * VendorRepository and installs a fresh BillAdapter. The dropdown arrow toggles the city panel
 * against the list, and a radio choice reloads the vendors for the chosen city.
 */
package com.example.bills;

import adapter.BillAdapter;
import listener.RecyclerItemClickListener;
import model.VendorList;
import repository.VendorRepository;
import utilitybill.AesCrypto;
import utilitybill.BillPaymentDialog;
import utilitybill.DialogResourceIds;
import utilitybill.PreferencesStore;
import utilitybill.ViewIds;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements RecyclerItemClickListener,BillAdapter.BillItemListener {

    /**
     * Parallel lists: index i in each holds the name, alias and URL of the same vendor. They are
     * created in onCreate before the status observer is registered, because that observer's first
     * change calls loadBills, which uses them.
     */
    ArrayList vendorNames, vendorAliases, vendorUrls;
    String cityKey, cityNameExtra;
    RelativeLayout mainLayout, cityPanel;
    private RadioGroup cityRadioGroup;
    RecyclerView billRecyclerView;
    private RadioButton selectedCityRadio;
    TextView cityLabel;
    Button doneButton;
    PreferencesStore billPreferences;
    VendorList vendorList;
    VendorRepository vendorRepository;
    BillAdapter billAdapter;
    ImageView dropdownArrow, backIcon;
    /**
     * Only used by indexOfCity to compute selectedCityIndex; the radio buttons are found by
     * resource id name instead.
     */
    String cityNames[] = {"All", "Karachi", "Lahore", "Faisalabad",
            "Gujranwala", "Peshawar", "Multan", "Hyderabad", "Islamabad", "Quetta"};
    /**
     * Static, so it is shared by every instance of this activity; onCreate sets it to -1 when the
     * starting city is not in cityNames.
     */
    private static int selectedCityIndex;
    private String selectedCity;
    /**
     * Start and end angles for the next arrow turn. rotateArrow adds 180 to both before each run,
     * so the first call turns from 90 to 180 degrees and the second from 270 to 360.
     */
    float arrowAngleFrom = -90f;
    float arrowAngleTo   = 0f;


    /**
     * Replaces the vendor lists with the array stored under the key city in bill_json, reading
     * mVendorName, mVendorAlias and mVendorUrl from each object, then stores them and attaches a
     * new adapter. On a JSONException, such as a city key absent from the JSON, the trace is
     * printed and the recycler keeps its previous adapter.
     */
    private void loadBills(String city){
        //  First clear lists

        if(vendorNames.size()>0)
            vendorNames.clear();
        vendorAliases.clear();
        vendorUrls.clear();

        String vn, va, vu;
        try {
            // The asset is read and parsed again on every call, so each city switch costs one full
            // read of bill_json.
            JSONObject obj    = new JSONObject(readBillJson());
            JSONArray  cityVendors = obj.getJSONArray(city);
            // Appending to all three lists in the same iteration keeps their indexes aligned; for
            // three objects under "Lahore", each list ends with three entries.
            for(int i = 0; i < cityVendors.length(); i++){
                JSONObject o = cityVendors.getJSONObject(i);
                vn = o.getString("mVendorName");
                va = o.getString("mVendorAlias");
                vu = o.getString("mVendorUrl");
                vendorNames.add(vn);
                vendorAliases.add(va);
                vendorUrls.add(vu);
            }

            //  Store bills in vendor repository
            vendorList = new VendorList();
            vendorList.setNames(vendorNames);
            vendorList.setAliases(vendorAliases);
            vendorList.setUrls(vendorUrls);
            // Stored before the adapter below is created from vendorRepository.
            vendorRepository.store(vendorList);

            //  Notify new data
            billAdapter = new BillAdapter(this, vendorRepository);
            // A new layout manager and adapter are installed on every load rather than updating
            // the old ones, and the activity is registered as the adapter's item listener.
            billRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            billAdapter.setItemListener(this);
            billRecyclerView.setAdapter(billAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    /**
     * Chooses the account-field label from the alias: PTCL gives "Account ID/ESN"; KWSB, SSGC and
     * SNGPL give "Consumer number"; any other alias, e.g. LESCO, gives "Reference number". A null
     * alias throws, as switch on a null String does.
     */
    private String getPaymentLabel(String alias){
        switch (alias){
            case "PTCL":
                return "Account ID/ESN";
            case "KWSB" : case "SSGC" : case "SNGPL" :
                return "Consumer number";
            default:
                return "Reference number";
        }
    }

    private void initRecyclerView(){
        billRecyclerView = findViewById(ViewIds.billRecyclerView);
    }


    /**
     * Returns the whole bill_json asset decoded as UTF-8, or null after printing the trace if
     * opening or reading fails. The buffer is sized by available() and filled by one read call.
     */
    private String readBillJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("bill_json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Runs a 200 ms linear turn about the arrow's centre (0.5, 0.5 of its own size), played once.
     * The angle fields are advanced first, and setFillAfter keeps the end angle shown until the
     * next call.
     */
    private void rotateArrow(){
        arrowAngleFrom += 180f;
        arrowAngleTo   += 180f;
        final RotateAnimation rotateAnimation = new RotateAnimation(
                arrowAngleFrom, arrowAngleTo,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(200);
        dropdownArrow.startAnimation(rotateAnimation);
    }

    /**
     * Returns the first index whose entry equals searchFor, or -1 when none does; for example
     * "Lahore" gives 2. TextUtils.equals treats two nulls as equal.
     */
    public int indexOfCity(String[] cityNames, String searchFor) {
        for (int j = 0; j < cityNames.length; j++) {
            if (TextUtils.equals(cityNames[j], searchFor)) {
                return j;
            }
        }
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DialogResourceIds.activityMain);
        //  Views
        mainLayout = findViewById(ViewIds.mainLayout);
        backIcon = findViewById(ViewIds.backIcon);
        cityLabel = findViewById(ViewIds.cityLabel);
        cityPanel = findViewById(ViewIds.cityPanel);
        dropdownArrow = findViewById(ViewIds.dropdownArrow);
        doneButton = findViewById(ViewIds.doneButton);
        cityRadioGroup = findViewById(ViewIds.cityRadioGroup);

        String text = "Hello World";
        //  Test encryption and decryption
        String encryptedText = AesCrypto.encrypt(text);
        String decryptedText = AesCrypto.decrypt(encryptedText);

        // Absent extras or an absent city name are treated like an empty city name, which selects "All".
        if(getIntent().getExtras()!=null)
            cityNameExtra = getIntent().getExtras().getString("CITY_NAME", "");
        else
            cityNameExtra = "";

        // A non-empty extra is cut at its first comma: "Lahore,Punjab" gives the key "Lahore".
        // Without a comma cityKey stays null and no radio button is checked.
        if(!cityNameExtra.equals("")){
            int commaIndex = cityNameExtra.indexOf(",");
            if(commaIndex!=-1){
                cityKey = cityNameExtra.substring(0, commaIndex);
                // getIdentifier finds the view id by name, so the key must match a radio button id
                // name in the layout exactly; an unknown name yields 0.
                cityRadioGroup.check(getResources().getIdentifier(cityKey, "id", getPackageName()));
            }
        }else{
            cityKey = "All";
            cityRadioGroup.check(getResources().getIdentifier(cityKey, "id", getPackageName()));
        }

        // Done closes the panel without calling rotateArrow, unlike the arrow and radio paths, so
        // the arrow's angle is left as it is.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPanel.setVisibility(View.INVISIBLE);
                billRecyclerView.setVisibility(View.VISIBLE);
            }
        });

        // The starting city drives both the index lookup and the first load through the status
        // holder below.
        selectedCity = cityKey;
        selectedCityIndex = indexOfCity(cityNames, selectedCity);

        //Init Bill Recycler View
        initRecyclerView();

        //Vendor repository
        vendorRepository =  new VendorRepository(this);
        // The repository and lists must exist before the observer is registered, since its first
        // change calls loadBills.
        billPreferences  = new PreferencesStore(this);
        vendorNames      = new ArrayList();
        vendorAliases    = new ArrayList();
        vendorUrls       = new ArrayList();

        // Bound to this activity's lifecycle; each new value is cast to String, so it must be a
        // key in bill_json for loadBills to find vendors.
        utilitybill.BillStatusHolder.postStatus(selectedCity).observe(this, new Observer() {
            @Override
            public void onChanged(Object city) {
                applyCity((String) city);
            }
            public void applyCity(String city){
                loadBills(city);
                cityLabel.setText(city);
            }
        });



        // Each tap replaces the radio group's change listener and then toggles the views: a
        // visible panel hides and the list shows, otherwise the reverse, with the arrow turning
        // either way. Because the listener is only set here, checking a radio button before the
        // first arrow tap, including the check in onCreate, triggers no reload.
        dropdownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // This will get the radiobutton that has changed in its check state
                        selectedCityRadio = findViewById(checkedId);
                        // The button's visible text, not its id, is used as the JSON key, so each
                        // radio label must equal a city key in bill_json.
                        cityLabel.setText(selectedCityRadio.getText().toString());
                        //  Inflate list items
                        loadBills(selectedCityRadio.getText().toString());
                        // A radio choice hides the panel with GONE, while the arrow and Done paths
                        // use INVISIBLE.
                        cityPanel.setVisibility(View.GONE);
                        billRecyclerView.setVisibility(View.VISIBLE);
                        rotateArrow();
                    }
                });
                if(cityPanel.getVisibility()==View.VISIBLE){
                    cityPanel.setVisibility(View.INVISIBLE);
                    billRecyclerView.setVisibility(View.VISIBLE);
                    rotateArrow();
                }
                else{
                    cityPanel.setVisibility(View.VISIBLE);
                    billRecyclerView.setVisibility(View.INVISIBLE);
                    rotateArrow();
                }
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Builds the dialog's labels from the tapped row's alias. The boolean argument is true only
     * for PTCL and K-ELECTRIC; the third argument is the main field label and the sixth a second
     * label, which is null only for aliases not listed. PTCL, for example, gets getPaymentLabel's
     * "Account ID/ESN" and "Telephone Number".
     */
    @Override
    public void onItemClick(View view, int position) {
        BillPaymentDialog paymentDialog = new BillPaymentDialog();
        // Every alias that getPaymentLabel treats specially is matched before the final else, so
        // an unlisted alias always gets "Reference number" there. The alias is read again from the
        // adapter for each comparison.
        if(billAdapter.getVendorAlias(position).equals("PTCL"))
            paymentDialog.showBillDialog(MainActivity.this, true, getPaymentLabel(billAdapter.getVendorAlias(position)),
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Telephone Number", billAdapter, position);
        else if(billAdapter.getVendorAlias(position).equals("K-ELECTRIC"))
            paymentDialog.showBillDialog(MainActivity.this, true, "Account Number",
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Consumer Number", billAdapter, position);
        else if(billAdapter.getVendorAlias(position).equals("SSGC"))
            paymentDialog.showBillDialog(MainActivity.this, false, "Consumer Number",
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Consumer Number", billAdapter, position);
        else if(billAdapter.getVendorAlias(position).equals("KWSB"))
            paymentDialog.showBillDialog(MainActivity.this, false, "Consumer Number",
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Consumer Number", billAdapter, position);
        else if(billAdapter.getVendorAlias(position).equals("LESCO"))
            paymentDialog.showBillDialog(MainActivity.this, false, "Consumer ID",
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Consumer ID", billAdapter, position);
        else if(billAdapter.getVendorAlias(position).equals("LWASA"))
            paymentDialog.showBillDialog(MainActivity.this, false, "Account No",
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Account No", billAdapter, position);
        else if(billAdapter.getVendorAlias(position).equals("SNGPL"))
            paymentDialog.showBillDialog(MainActivity.this, false, "Consumer No",
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Consumer No", billAdapter, position);
        else if(billAdapter.getVendorAlias(position).equals("FESCO"))
            paymentDialog.showBillDialog(MainActivity.this, false, "Reference No",
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Reference No", billAdapter, position);
        else if(billAdapter.getVendorAlias(position).equals("FWASA"))
            paymentDialog.showBillDialog(MainActivity.this, false, "Account No",
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Account No", billAdapter, position);
        else if(billAdapter.getVendorAlias(position).equals("RWASA"))
            paymentDialog.showBillDialog(MainActivity.this, false, "Consumer Code",
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Consumer Code", billAdapter, position);
        else if(billAdapter.getVendorAlias(position).equals("GEPCO"))
            paymentDialog.showBillDialog(MainActivity.this, false, "Reference No",
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Reference No", billAdapter, position);
        else if(billAdapter.getVendorAlias(position).equals("GWASA"))
            paymentDialog.showBillDialog(MainActivity.this, false, "Account No",
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Account No", billAdapter, position);
        else if(billAdapter.getVendorAlias(position).equals("PESCO"))
            paymentDialog.showBillDialog(MainActivity.this, false, "Reference No",
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Reference No", billAdapter, position);
        else if(billAdapter.getVendorAlias(position).equals("WSSP"))
            paymentDialog.showBillDialog(MainActivity.this, false, "Consumer ID",
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Consumer ID", billAdapter, position);
        else if(billAdapter.getVendorAlias(position).equals("MEPCO"))
            paymentDialog.showBillDialog(MainActivity.this, false, "Reference No",
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Reference No", billAdapter, position);
        else if(billAdapter.getVendorAlias(position).equals("HESCO"))
            paymentDialog.showBillDialog(MainActivity.this, false, "Reference No",
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Reference No", billAdapter, position);
        else if(billAdapter.getVendorAlias(position).equals("IESCO"))
            paymentDialog.showBillDialog(MainActivity.this, false, "Reference No",
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Reference No", billAdapter, position);
        else if(billAdapter.getVendorAlias(position).equals("QESCO"))
            paymentDialog.showBillDialog(MainActivity.this, false, "Reference No",
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), "Reference No", billAdapter, position);
        else
            paymentDialog.showBillDialog(MainActivity.this, false, getPaymentLabel(billAdapter.getVendorAlias(position)),
                    billAdapter.getVendorUrl(position), billAdapter.getVendorAlias(position), null, billAdapter, position);

    }
}
