/*
 * Maps layouts to their binding classes in both directions, in three lookups that share no state.
 * getDataBinder turns a layout resource id into the matching binding object built over an inflated
 * view. getLayoutId turns a view tag string back into that same layout id. convertBrIdToString
 * turns a small integer id into a variable name from a fixed table. Each layout appears once in
 * the id switch and once in the tag switch, so both directions only work for a layout listed in
 * both.
 */
package android.databinding;

import android.view.View;

import com.jalnetec.copyright.android.R;
import com.jalnetec.copyright.android.databinding.FragmentApplyNotarizationBinding;
import com.jalnetec.copyright.android.databinding.FragmentCrEvidenceBinding;
import com.jalnetec.copyright.android.databinding.FragmentEvidenceEditBinding;
import com.jalnetec.copyright.android.databinding.FragmentInputCompanyPwdBinding;
import com.jalnetec.copyright.android.databinding.FragmentOnlineEvidenceBinding;
import com.jalnetec.copyright.android.databinding.FragmentPublicEvidenceBinding;
import com.jalnetec.copyright.android.databinding.FragmentPutEvidenceBinding;
import com.jalnetec.copyright.android.databinding.FragmentPutPublicEvidenceBinding;
import com.jalnetec.copyright.android.databinding.FragmentWebEvidenceBinding;
import com.jalnetec.copyright.android.databinding.FragmentWebObatinBinding;
import com.jalnetec.copyright.android.databinding.FragmentWebObatinResultBinding;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;
    public DataBinderMapper() {
    }

    /**
     * Switches on layoutId and hands the view and component to that binding class's static bind.
     * Any id not listed, including the 0 that getLayoutId gives for unknown tags, falls through to
     * null, so callers must treat null as a layout not handled here.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch(layoutId) {
            case R.layout.fragment_apply_notarization:
                return FragmentApplyNotarizationBinding.bind(view, bindingComponent);
            case R.layout.fragment_cr_evidence:
                return FragmentCrEvidenceBinding.bind(view, bindingComponent);
            case R.layout.fragment_evidence_edit:
                return FragmentEvidenceEditBinding.bind(view, bindingComponent);
            case R.layout.fragment_input_company_pwd:
                return FragmentInputCompanyPwdBinding.bind(view, bindingComponent);
            case R.layout.fragment_online_evidence:
                return FragmentOnlineEvidenceBinding.bind(view, bindingComponent);
            case R.layout.fragment_public_evidence:
                return FragmentPublicEvidenceBinding.bind(view, bindingComponent);
            case R.layout.fragment_put_evidence:
                return FragmentPutEvidenceBinding.bind(view, bindingComponent);
            case R.layout.fragment_put_public_evidence:
                return FragmentPutPublicEvidenceBinding.bind(view, bindingComponent);
            case R.layout.fragment_web_evidence:
                return FragmentWebEvidenceBinding.bind(view, bindingComponent);
            case R.layout.fragment_web_obatin:
                return FragmentWebObatinBinding.bind(view, bindingComponent);
            case R.layout.fragment_web_obatin_result:
                return FragmentWebObatinResultBinding.bind(view, bindingComponent);
        }
        return null;
    }
    /**
     * This overload takes an array of root views, and it returns null for every input.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }
    /**
     * Turns a view tag such as "layout/fragment_cr_evidence_0" into its layout id, and returns 0
     * for a null or unrecognised tag.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Switching on the string hash cheaply picks at most one candidate case. The equals check
        // inside that case then rejects any other tag sharing the hash, so a collision reaches
        // break and yields 0 rather than a wrong layout.
        final int code = tag.hashCode();
        switch(code) {
            // Each case label has to equal tag.hashCode() of the literal tested inside it, so
            // changing a tag string without changing its label makes that tag unreachable.
            case -1808553596: {
                if(tag.equals("layout/fragment_put_public_evidence_0")) {
                    return R.layout.fragment_put_public_evidence;
                }
                break;
            }
            case -1506058910: {
                if(tag.equals("layout/fragment_put_evidence_0")) {
                    return R.layout.fragment_put_evidence;
                }
                break;
            }
            case -1128494932: {
                if(tag.equals("layout/fragment_apply_notarization_0")) {
                    return R.layout.fragment_apply_notarization;
                }
                break;
            }
            case -838331695: {
                if(tag.equals("layout/fragment_web_obatin_0")) {
                    return R.layout.fragment_web_obatin;
                }
                break;
            }
            case -289855795: {
                if(tag.equals("layout/fragment_web_obatin_result_0")) {
                    return R.layout.fragment_web_obatin_result;
                }
                break;
            }
            case -77768179: {
                if(tag.equals("layout/fragment_input_company_pwd_0")) {
                    return R.layout.fragment_input_company_pwd;
                }
                break;
            }
            case 214024569: {
                if(tag.equals("layout/fragment_evidence_edit_0")) {
                    return R.layout.fragment_evidence_edit;
                }
                break;
            }
            case 257748404: {
                if(tag.equals("layout/fragment_public_evidence_0")) {
                    return R.layout.fragment_public_evidence;
                }
                break;
            }
            case 439389934: {
                if(tag.equals("layout/fragment_cr_evidence_0")) {
                    return R.layout.fragment_cr_evidence;
                }
                break;
            }
            case 681653130: {
                if(tag.equals("layout/fragment_online_evidence_0")) {
                    return R.layout.fragment_online_evidence;
                }
                break;
            }
            case 1620957181: {
                if(tag.equals("layout/fragment_web_evidence_0")) {
                    return R.layout.fragment_web_evidence;
                }
                break;
            }
        }
        // Reached both for hashes with no case and for matching hashes whose text differs.
        return 0;
    }
    /**
     * Looks up the name by index with bounds checks: 0 gives "_all" and 2 gives "onClickListener",
     * while -1 or 3 give null instead of throwing.
     */
    String convertBrIdToString(int localId) {
        if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
            return InnerBrLookup.sKeys[localId];
        }
        return null;
    }
    /**
     * An id's name is its position in this array, so reordering entries changes which name each id
     * returns.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"
            ,"item"
            ,"onClickListener"};
    }
}
