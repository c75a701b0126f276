package com.vallavan.human.main.dialog;

/**
 * 弹框 builder 的类型名
 * <p>
 * builder() of a dialog returns the dialog itself, and some callers store it as a nested type,
 * e.g. ShowPictureDialog.ShowPictureDialogBuilder. A class cannot implement its own nested type,
 * so the types are declared here: a dialog implements its type and, since every type extends
 * DialogBuilders, inherits them all as members, so X.XBuilder names the type X implements.
 */
public interface DialogBuilders {

    /**
     * AcceptanceApplicationDialog.Builder, AssociatedOrderDialog.Builder,
     * PlatformCustomerServiceDialog.Builder; every other builder type extends it.
     */
    interface Builder extends DialogBuilders {
        void show();
    }

    interface AssociatedOrderDialogBuilder extends Builder {
        AssociatedOrderDialogBuilder setNegativeButton();
    }

    interface EmploymentGradeListDialogBuilder extends Builder {
        EmploymentGradeListDialogBuilder setNegativeButton();

        EmploymentGradeListDialogBuilder setPositiveButton(EmploymentGradeListDialog.OnPositiveListener listener);
    }

    interface EnterBidPriceDialogBuilder extends Builder {
        EnterBidPriceDialogBuilder setNegativeButton();

        EnterBidPriceDialogBuilder setPositiveButton(EnterBidPriceDialog.OnPositiveListener listener);
    }

    interface PersonalInformationDialogBuilder extends Builder {
        PersonalInformationDialogBuilder setNegativeButton();

        PersonalInformationDialogBuilder setPositiveButton(PersonalInformationDialog.OnPersonalInformationListener listener);
    }

    interface ShowPictureDialogBuilder extends Builder {
        ShowPictureDialogBuilder setNegativeButton();
    }

    interface ViewMobilizationScheduleDialogBuilder extends Builder {
        ViewMobilizationScheduleDialogBuilder setNegativeButton();
    }

    interface CommonBottomDialogBuilder extends Builder {
    }

    interface ConfirmOrderGrabbingDialogBuilder extends Builder {
        ConfirmOrderGrabbingDialogBuilder setPositiveButton(ConfirmOrderGrabbingDialog.OnPositiveListener listener);

        ConfirmOrderGrabbingDialogBuilder setNegativeButton(ConfirmOrderGrabbingDialog.OnNegativeListener listener);
    }
}
