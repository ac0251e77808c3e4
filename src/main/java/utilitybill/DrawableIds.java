package utilitybill;

import com.zenlator.easyurdu.R;

/**
 * Drawables the dialog names directly, under R.
 */
public abstract class DrawableIds {
    /**
     * A renamed or removed drawable fails to compile here rather than at each use.
     */
    public static final int kElectricLogo = R.drawable.k_electric;
}
