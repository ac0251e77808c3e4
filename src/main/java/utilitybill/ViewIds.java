package utilitybill;

import com.zenlator.easyurdu.R;

/**
 * The bill screen's and dialog's view ids, under R.
 */
public abstract class ViewIds {
    /**
     * Each constant mirrors the R id of the same name. Renaming an id in a layout must be matched
     * here, or this class no longer compiles.
     */
    public static final int billRecyclerView = R.id.billRecyclerView;
    public static final int mainLayout = R.id.mainLayout;
    public static final int backIcon = R.id.backIcon;
    public static final int cityLabel = R.id.cityLabel;
    public static final int cityPanel = R.id.cityPanel;
    public static final int dropdownArrow = R.id.dropdownArrow;
    public static final int doneButton = R.id.doneButton;
    public static final int cityRadioGroup = R.id.cityRadioGroup;
    public static final int headingText = R.id.headingText;
    public static final int subTitleText = R.id.subTitleText;
    public static final int payButton = R.id.payButton;
    public static final int primaryInputLayout = R.id.primaryInputLayout;
    public static final int secondaryInputLayout = R.id.secondaryInputLayout;
    public static final int primaryInput = R.id.primaryInput;
    public static final int secondaryInput = R.id.secondaryInput;
    public static final int vendorLogo = R.id.vendorLogo;
}
