package com.zaldenix.www.lib;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int cursorColor = 2130772400;
        public static final int isPassword = 2130772667;
        public static final int passwordToggleColor = 2130773022;
        public static final int passwordToggleSize = 2130773026;
        public static final int pinBackground = 2130773036;
        public static final int pinCount = 2130773037;
        public static final int pinSize = 2130773039;
        public static final int pinText = 2130773040;
        public static final int pinTextSize = 2130773041;
        public static final int showPasswordToggle = 2130773188;
        public static final int textColor = 2130773348;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int margin_horizontal_pin_edit_text = 2131166567;
        public static final int margin_pin_edit_text = 2131166568;
        public static final int password_toggle_size = 2131166831;
        public static final int pin_size = 2131166832;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_hide = 2131231475;
        public static final int ic_show = 2131231546;
        public static final int pin_background = 2131231842;
        public static final int transition = 2131231854;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 2131951699;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] PinView;
        public static final int PinView_android_inputType = 0;
        public static final int PinView_cursorColor = 1;
        public static final int PinView_isPassword = 2;
        public static final int PinView_passwordToggleColor = 3;
        public static final int PinView_passwordToggleSize = 4;
        public static final int PinView_pinBackground = 5;
        public static final int PinView_pinCount = 6;
        public static final int PinView_pinSize = 7;
        public static final int PinView_pinText = 8;
        public static final int PinView_pinTextSize = 9;
        public static final int PinView_showPasswordToggle = 10;
        public static final int PinView_textColor = 11;

        static {
            PinView = new int[]{16843296, 2130772400, 2130772667,
                    2130773022, 2130773026, 2130773036, 2130773037, 2130773039,
                    2130773040, 2130773041, 2130773188, 2130773348};
        }

        private styleable() {
        }
    }
}
