package com.ob.pinlockviewapp;

/**
 * Class containing all the resource IDs associated with the resources added to the library.
 */
public final class R {
    private R() {
        //no instance
    }

    public static final class attr {
        private attr() {
            //no instance
        }

        public static final int border_enabled = 0x7f0100b1;

        public static final int buttonMarginHorizontal = 0x7f0100d0;

        public static final int buttonMarginVertical = 0x7f0100d1;

        public static final int buttonTextColor = 0x7f0100d6;

        public static final int button_size = 0x7f0100d9;

        public static final int dotMargin = 0x7f0101e2;

        public static final int dotSize = 0x7f0101e3;

        public static final int pin_length = 0x7f010432;
    }
    
    public static final class color {
        private color() {
            //no instance
        }

        public static final int black = 0x7f060045;

        public static final int pin_lock_view_color = 0x7f06038a;

        public static final int purple_200 = 0x7f060394;

        public static final int purple_500 = 0x7f060395;

        public static final int purple_700 = 0x7f060396;

        public static final int teal_200 = 0x7f0603aa;

        public static final int teal_700 = 0x7f0603ab;

        public static final int white = 0x7f0603e5;
    }
    
    public static final class drawable {
        private drawable() {
            //no instance
        }

        public static final int ic_clear = 0x7f0802bb;

        public static final int ic_dot_empty = 0x7f0802cd;

        public static final int ic_dot_fill = 0x7f0802ce;

        public static final int ic_dot_selected=0x7f0802cf;

        public static final int ic_dot_unselected=0x7f0802d0;

        public static final int ic_nm_delete = 0x7f080306;

        public static final int ic_nm_eight = 0x7f080307;

        public static final int ic_nm_five = 0x7f080308;

        public static final int ic_nm_four = 0x7f080309;

        public static final int ic_nm_nine = 0x7f08030a;

        public static final int ic_nm_one = 0x7f08030b;

        public static final int ic_nm_seven = 0x7f08030c;

        public static final int ic_nm_six = 0x7f08030d;

        public static final int ic_nm_three = 0x7f08030e;

        public static final int ic_nm_two = 0x7f08030f;

        public static final int ic_nm_zero = 0x7f080310;

        public static final int layout_border = 0x7f080375;
    }
    public static final class font {
        private font() {
            //no instance
        }

        public static final int sf_pro_display_heavy = 0x7f090014;
    }
    
    public static final class id {
        private id() {
            //no instance
        }

        public static final int btn1 = 0x7f0a00ce;

        public static final int btn11 = 0x7f0a00cf;

        public static final int btn12 = 0x7f0a00d0;

        public static final int btn2 = 0x7f0a00d1;

        public static final int btn3 = 0x7f0a00d2;

        public static final int btn4 = 0x7f0a00d3;

        public static final int btn5 = 0x7f0a00d4;

        public static final int btn6 = 0x7f0a00d5;

        public static final int btn7 = 0x7f0a00d6;

        public static final int btn8 = 0x7f0a00d7;

        public static final int btn9 = 0x7f0a00d8;

        public static final int imageButton10 = 0x7f0a01fa;

        public static final int iv1 = 0x7f0a0213;

        public static final int iv11 = 0x7f0a0214;

        public static final int iv12 = 0x7f0a0215;

        public static final int iv2 = 0x7f0a0216;

        public static final int iv3 = 0x7f0a0217;

        public static final int iv4 = 0x7f0a0218;

        public static final int iv5 = 0x7f0a0219;

        public static final int iv6 = 0x7f0a021a;

        public static final int iv7 = 0x7f0a021b;

        public static final int iv8 = 0x7f0a021d;

        public static final int iv9 = 0x7f0a021e;

        public static final int ivClear = 0x7f0a022b;

        public static final int linearLayout1 = 0x7f0a025a;

        public static final int linearLayout2 = 0x7f0a025b;

        public static final int linearLayout3 = 0x7f0a025c;

        public static final int linearLayout4 = 0x7f0a025d;

        public static final int linearLayout5 = 0x7f0a025e;

        public static final int linearLayout6 = 0x7f0a025f;

        public static final int tv1 = 0x7f0a049a;

        public static final int tv11 = 0x7f0a049b;

        public static final int tv2 = 0x7f0a049c;

        public static final int tv3 = 0x7f0a049d;

        public static final int tv4 = 0x7f0a049e;

        public static final int tv5 = 0x7f0a049f;

        public static final int tv6 = 0x7f0a04a0;

        public static final int tv7 = 0x7f0a04a1;

        public static final int tv8 = 0x7f0a04a2;

        public static final int tv9 = 0x7f0a04a3;
    }
    
    public static final class layout {
        private layout() {
            //no instance
        }

        public static final int layout_pin_lock = 0x7f0d00ad;
    }
    
    public static final class string {
        private string() {
            //no instance
        }

        public static final int app_name = 0x7f130053;
    }
    
    public static final class styleable {
        private styleable() {
            //no instance
        }

        public static final int[] PinLockView = {android.R.attr.fontFamily, android.R.attr.backgroundTint,
                R.attr.border_enabled,
                R.attr.buttonMarginHorizontal,
                R.attr.buttonMarginVertical,
                R.attr.buttonTextColor,
                R.attr.button_size,
                0x7f0101df,
                0x7f0101e0,
                0x7f0101e1,
                R.attr.dotMargin,
                R.attr.dotSize,
                0x7f0101e4,
                0x7f0102b3,
                0x7f0102e2,
                0x7f0102e3,
                0x7f0102e4,
                0x7f0102e5,
                0x7f0102e6,
                0x7f0102e7,
                0x7f0102e8,
                0x7f0102e9,
                0x7f0102ea,
                0x7f0102eb,
                0x7f01042e,
                R.attr.pin_length
        };

        public static final int PinLockView_android_backgroundTint = 1;

        public static final int PinLockView_android_fontFamily = 0;

        public static final int PinLockView_border_enabled = 2;

        public static final int PinLockView_buttonMarginHorizontal = 3;

        public static final int PinLockView_buttonMarginVertical = 4;

        public static final int PinLockView_buttonTextColor = 5;

        public static final int PinLockView_button_size = 6;

        public static final int PinLockView_dotDiameter = 7;

        public static final int PinLockView_dotEmptyBackground = 8;

        public static final int PinLockView_dotFilledBackground = 9;

        public static final int PinLockView_dotMargin = 10;

        public static final int PinLockView_dotSize = 11;

        public static final int PinLockView_dotSpacing = 12;

        public static final int PinLockView_indicatorType = 13;

        public static final int PinLockView_keypadButtonBackgroundDrawable = 14;

        public static final int PinLockView_keypadButtonSize = 15;

        public static final int PinLockView_keypadDeleteButtonDrawable = 16;

        public static final int PinLockView_keypadDeleteButtonPressedColor = 17;

        public static final int PinLockView_keypadDeleteButtonSize = 18;

        public static final int PinLockView_keypadHorizontalSpacing = 19;

        public static final int PinLockView_keypadShowDeleteButton = 20;

        public static final int PinLockView_keypadTextColor = 21;

        public static final int PinLockView_keypadTextSize = 22;

        public static final int PinLockView_keypadVerticalSpacing = 23;

        public static final int PinLockView_pinLength = 24;

        public static final int PinLockView_pin_length = 25;
    }
}
