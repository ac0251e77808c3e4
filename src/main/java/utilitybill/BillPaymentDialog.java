/*
 * Shows a dialog for the vendor at one position of a VendorAdapter and fills its inputs from
 * encrypted values saved earlier. On the pay button it checks the inputs, saves them encrypted and
 * opens the vendor's URL. showBillDialog stores the vendor's key prefix, name and URL in fields,
 * picks a logo, prefills the inputs and attaches a click listener that reuses those fields. The
 * preference helpers create the PreferencesStore lazily from the context field, so they work only
 * after showBillDialog has set it. Prefill and save each branch on the vendor name, and a vendor's
 * key suffixes must match in both chains for saved values to reappear.
 */
package utilitybill;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import vendors.VendorAdapter;

public class BillPaymentDialog {

    /**
     * Set to the activity in showBillDialog; the preference helpers and openLink use it, so
     * calling them earlier would pass null along.
     */
    private Context context;
    private String vendorName;
    private String vendorUrl;
    /**
     * Start of every preference key for the current vendor; each key is this prefix plus a field
     * suffix such as "ReferenceNo", or the prefix alone for vendors outside the name checks.
     */
    private String consumerKeyPrefix;
    /**
     * Created on first use by whichever helper runs first, then reused.
     */
    PreferencesStore sharedPreference;
    ImageView img;
    /**
     * Filled from stored values and read by the click listener; the secondary input is filled only
     * for PTCL and K-ELECTRIC.
     */
    TextInputEditText etPrimary;
    TextInputEditText etSecondary;
    TextInputLayout textInputLayoutPrimary;
    TextInputLayout textInputLayoutSecondary;


    /**
     * ACTION_VIEW lets the system pick an app for the URL; startActivity throws
     * ActivityNotFoundException when no app can handle it, and nothing here catches that.
     */
    private void openLink(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(launchBrowser);
    }

    /**
     * Tests the raw stored string before decryption, so a value that later fails to decrypt still
     * counts as stored; a missing key reads as "" and gives false.
     */
    private Boolean isStoredValue(String keyName){
        if (sharedPreference==null){
            sharedPreference = new PreferencesStore(this.context);
        }
        if (sharedPreference.getValue(keyName).equals("")){
            return false;
        }else{
            return true;
        }
    }


    /**
     * Encryption uses a new random nonce on each call, so saving the same text twice stores
     * different strings.
     */
    private void putValue(String valueName, String value){
        if (sharedPreference==null){
            sharedPreference = new PreferencesStore(this.context);
        }
        value = AesCrypto.encrypt(value);
        sharedPreference.putValue(valueName, value);
    }

    /**
     * Has the same effect as putValue, since PreferencesStore's storeValue and putValue both put
     * the string and commit.
     */
    private void storeValue(String valueName, String value){
        if (sharedPreference==null){
            sharedPreference = new PreferencesStore(this.context);
        }
        value = AesCrypto.encrypt(value);
        sharedPreference.storeValue(valueName, value);
    }

    /**
     * Returns null when the stored text cannot be decrypted; callers check isStoredValue first, so
     * the stored text is not empty.
     */
    private String getStoredValue(String keyName){
        if (sharedPreference==null){
            sharedPreference = new PreferencesStore(this.context);
        }
        return AesCrypto.decrypt(sharedPreference.getValue(keyName));
    }

    /**
     * hasSecondField decides whether the secondary input is shown, and the click listener
     * validates by that visibility rather than by vendor; adapter and position pick the vendor
     * whose prefix, name and URL are read.
     */
    public void showBillDialog(final Activity activity,
                               Boolean hasSecondField,
                               String primaryFieldHint,
                               String heading,
                               String subTitle,
                               String secondaryFieldHint,
                               VendorAdapter adapter,
                               int position) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // The content view must be set before the findViewById calls below, which look up views
        // inside this layout.
        dialog.setContentView(DialogResourceIds.dialogLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must be set before any preference helper or the logo lookup, which both read context.
        this.context = activity;

        consumerKeyPrefix = adapter.getKeyPrefix(position);
        vendorName = adapter.getVendorName(position);
        vendorUrl = adapter.getVendorUrl(position);

        TextView textViewHeading = dialog.findViewById(ViewIds.headingText);
        TextView textViewSubTitle = dialog.findViewById(ViewIds.subTitleText);
        Button buttonPayBills = dialog.findViewById(ViewIds.payButton);
        textInputLayoutPrimary = dialog.findViewById(ViewIds.primaryInputLayout);
        textInputLayoutSecondary = dialog.findViewById(ViewIds.secondaryInputLayout);


        etPrimary = dialog.findViewById(ViewIds.primaryInput);
        etSecondary = dialog.findViewById(ViewIds.secondaryInput);


        img = dialog.findViewById(ViewIds.vendorLogo);

        // "k-electric" is not a valid drawable name, so this logo is referenced directly
        if (vendorName.equals("K-ELECTRIC")) {
            img.setImageResource(DrawableIds.kElectricLogo);
        } else {
            // Looks up a drawable named after the vendor in lower case, e.g. "LESCO" gives
            // "lesco"; getIdentifier returns 0 when no such drawable exists.
            img.setImageResource(context.getResources().getIdentifier(vendorName.toLowerCase(), "drawable",  context.getPackageName()));
        }

        textViewHeading.setText(heading);
        textViewSubTitle.setText(subTitle);
        textInputLayoutPrimary.setHint(primaryFieldHint);




        // Two-field vendors fill both inputs only when both keys hold values, so a single saved
        // field is not shown. One-field vendors fill the primary input from their own suffix:
        // ReferenceNo for FESCO, GEPCO, PESCO, MEPCO, IESCO, HESCO and QESCO, and AccountNo for
        // LWASA, FWASA and GWASA.
        if (vendorName.equals("PTCL")) {

            Boolean v1 = isStoredValue(consumerKeyPrefix + "AccountID");
            Boolean v2 = isStoredValue(consumerKeyPrefix + "TelephoneNumber");

            if ( v1 &&  v2) {
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "AccountID"));
                etSecondary.setText(getStoredValue(consumerKeyPrefix + "TelephoneNumber"));
                // Puts the cursor after the restored text; the length is read after setText, so it
                // matches the new text.
                etPrimary.setSelection(etPrimary.getText().length());
            }
        } else if (vendorName.equals("K-ELECTRIC")) {

            Boolean v1 = isStoredValue(consumerKeyPrefix + "AccountNumber");
            Boolean v2 = isStoredValue(consumerKeyPrefix + "ConsumerNumber");

            if ( v1 &&  v2) {
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "AccountNumber"));
                etSecondary.setText(getStoredValue(consumerKeyPrefix + "ConsumerNumber"));
                etPrimary.setSelection(etPrimary.getText().length());
            }
        } else if (vendorName.equals("SSGC")) {
            if (isStoredValue(consumerKeyPrefix + "ConsumerNumber")) {
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "ConsumerNumber"));
                etPrimary.setSelection(etPrimary.getText().length());
            }
        } else if (vendorName.equals("KWSB")) {
            if (isStoredValue(consumerKeyPrefix + "ConsumerNumber")) {
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "ConsumerNumber"));
                etPrimary.setSelection(etPrimary.getText().length());

            }
        } else if (vendorName.equals("LESCO")) {
            if (isStoredValue(consumerKeyPrefix + "ConsumerID")) {
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "ConsumerID"));
                etPrimary.setSelection(etPrimary.getText().length());

            }
        } else if (vendorName.equals("LWASA")) {
            if (isStoredValue(consumerKeyPrefix + "AccountNo")) {
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "AccountNo"));
                etPrimary.setSelection(etPrimary.getText().length());

            }
        } else if (vendorName.equals("SNGPL")) {
            if (isStoredValue(consumerKeyPrefix + "ConsumerNo")) {
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "ConsumerNo"));
                etPrimary.setSelection(etPrimary.getText().length());

            }
        } else if (vendorName.equals("FESCO")) {
            if (isStoredValue(consumerKeyPrefix + "ReferenceNo")) {
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "ReferenceNo"));
                etPrimary.setSelection(etPrimary.getText().length());

            }
        } else if (vendorName.equals("FWASA")) {
            if (isStoredValue(consumerKeyPrefix + "AccountNo")) {
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "AccountNo"));
                etPrimary.setSelection(etPrimary.getText().length());

            }
        }else if (vendorName.equals("RWASA")) {
            if (isStoredValue(consumerKeyPrefix + "ConsumerCode")) {
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "ConsumerCode"));
                etPrimary.setSelection(etPrimary.getText().length());

            }
        }else if (vendorName.equals("GEPCO")) {
            if (isStoredValue(consumerKeyPrefix + "ReferenceNo")) {
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "ReferenceNo"));
                etPrimary.setSelection(etPrimary.getText().length());

            }
        }else if (vendorName.equals("GWASA")) {
            if (isStoredValue(consumerKeyPrefix + "AccountNo")) {
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "AccountNo"));
                etPrimary.setSelection(etPrimary.getText().length());

            }
        }else if (vendorName.equals("PESCO")) {
            if (isStoredValue(consumerKeyPrefix + "ReferenceNo")) {
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "ReferenceNo"));
                etPrimary.setSelection(etPrimary.getText().length());

            }
        }else if (vendorName.equals("WSSP")) {
            if (isStoredValue(consumerKeyPrefix + "ConsumerID")) {
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "ConsumerID"));
                etPrimary.setSelection(etPrimary.getText().length());

            }
        }else if (vendorName.equals("MEPCO")) {
            if (isStoredValue(consumerKeyPrefix + "ReferenceNo")) {
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "ReferenceNo"));
                etPrimary.setSelection(etPrimary.getText().length());

            }
        }else if (vendorName.equals("IESCO")) {
            if (isStoredValue(consumerKeyPrefix + "ReferenceNo")){
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "ReferenceNo"));
                etPrimary.setSelection(etPrimary.getText().length());

            }
        }else if (vendorName.equals("HESCO")) {
            if (isStoredValue(consumerKeyPrefix + "ReferenceNo")){
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "ReferenceNo"));
                etPrimary.setSelection(etPrimary.getText().length());

            }
        }else if (vendorName.equals("QESCO")) {
            if (isStoredValue(consumerKeyPrefix + "ReferenceNo")){
                etPrimary.setText(getStoredValue(consumerKeyPrefix + "ReferenceNo"));
                etPrimary.setSelection(etPrimary.getText().length());

            }
        } else {
            // Vendors outside the checks above keep their one value under the bare prefix.
            if (isStoredValue(consumerKeyPrefix)) {
                etPrimary.setText(getStoredValue(consumerKeyPrefix));
                etPrimary.setSelection(etPrimary.getText().length());
            } else {
                // Clears the input and puts the cursor at position 0 when nothing is stored.
                etPrimary.setText("");
                etPrimary.setSelection(etPrimary.getText().length());
            }
        }

        // hasSecondField must not be null, since comparing the Boolean with true unboxes it.
        if (hasSecondField == true) {
            textInputLayoutSecondary.setHint(secondaryFieldHint);
        } else {
            // GONE hides the layout and frees its space; the click listener reads this visibility
            // to decide which inputs are required.
            textInputLayoutSecondary.setVisibility(View.GONE);
        }

        // The listener reads the fields set above at click time; activity is final so it can be
        // captured here for the error text.
        buttonPayBills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At most one error is shown per click, on the first empty field; then nothing is
                // saved or opened. Errors set here are never cleared.
                if (textInputLayoutSecondary.getVisibility() == View.VISIBLE) {
                    // Empty means no characters at all; a value of only spaces passes.
                    if (etPrimary.getText().toString().equals("")) {
                        textInputLayoutPrimary.setError(activity.getResources().getString(StringResourceIds.requiredFieldMessage));
                        return;
                    } else if (etSecondary.getText().toString().equals("")) {
                        textInputLayoutSecondary.setError(activity.getResources().getString(StringResourceIds.requiredFieldMessage));
                        return;
                    }

                } else {
                    if (etPrimary.getText().toString().equals("")) {
                        textInputLayoutPrimary.setError(activity.getResources().getString(StringResourceIds.requiredFieldMessage));
                        return;
                    }
                }

                // Keys here mirror the prefill chain, so a saved value reappears the next time the
                // dialog opens for the same prefix. Each named vendor also records its name under
                // "LastOpenVendorLink", encrypted like the other values, before its URL is opened.
                if (vendorName.equals("PTCL")) {
                    storeValue(consumerKeyPrefix + "AccountID", etPrimary.getText().toString());
                    storeValue(consumerKeyPrefix + "TelephoneNumber", etSecondary.getText().toString());
                    // Written before openLink, so the name is saved even if no app can open the
                    // link.
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                } else if (vendorName.equals("K-ELECTRIC")) {
                    storeValue(consumerKeyPrefix + "AccountNumber", etPrimary.getText().toString());
                    storeValue(consumerKeyPrefix + "ConsumerNumber", etSecondary.getText().toString());
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                } else if (vendorName.equals("SSGC")) {
                    storeValue(consumerKeyPrefix + "ConsumerNumber", etPrimary.getText().toString());
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                } else if (vendorName.equals("KWSB")) {
                    storeValue(consumerKeyPrefix + "ConsumerNumber", etPrimary.getText().toString());
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                } else if (vendorName.equals("LESCO")) {
                    storeValue(consumerKeyPrefix + "ConsumerID", etPrimary.getText().toString());
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                } else if (vendorName.equals("LWASA")) {
                    storeValue(consumerKeyPrefix + "AccountNo", etPrimary.getText().toString());
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                } else if (vendorName.equals("SNGPL")) {
                    storeValue(consumerKeyPrefix + "ConsumerNo", etPrimary.getText().toString());
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                } else if (vendorName.equals("FESCO")) {
                    storeValue(consumerKeyPrefix + "ReferenceNo", etPrimary.getText().toString());
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                } else if (vendorName.equals("FWASA")) {
                    storeValue(consumerKeyPrefix + "AccountNo", etPrimary.getText().toString());
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                } else if (vendorName.equals("RWASA")) {
                    storeValue(consumerKeyPrefix + "ConsumerCode", etPrimary.getText().toString());
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                } else if (vendorName.equals("GEPCO")) {
                    storeValue(consumerKeyPrefix + "ReferenceNo", etPrimary.getText().toString());
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                } else if (vendorName.equals("GWASA")) {
                    storeValue(consumerKeyPrefix + "AccountNo", etPrimary.getText().toString());
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                } else if (vendorName.equals("PESCO")) {
                    storeValue(consumerKeyPrefix + "ReferenceNo", etPrimary.getText().toString());
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                } else if (vendorName.equals("WSSP")) {
                    storeValue(consumerKeyPrefix + "ConsumerID", etPrimary.getText().toString());
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                } else if (vendorName.equals("MEPCO")) {
                    storeValue(consumerKeyPrefix + "ReferenceNo", etPrimary.getText().toString());
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                }else if (vendorName.equals("HESCO")) {
                    storeValue(consumerKeyPrefix + "ReferenceNo", etPrimary.getText().toString());
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                }else if (vendorName.equals("IESCO")) {
                    storeValue(consumerKeyPrefix + "ReferenceNo", etPrimary.getText().toString());
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                }else if (vendorName.equals("QESCO")) {
                    storeValue(consumerKeyPrefix + "ReferenceNo", etPrimary.getText().toString());
                    putValue("LastOpenVendorLink", vendorName);
                    openLink(context, vendorUrl);
                } else {
                    // Vendors outside the chain save their one value under the bare prefix; they
                    // neither record the last vendor nor open a link.
                    storeValue(consumerKeyPrefix, etPrimary.getText().toString());
                }

            }
        });
        // The listener never dismisses the dialog, so it stays open after a click;
        // setCancelable(true) lets the back key close it.
        dialog.show();
    }
}
