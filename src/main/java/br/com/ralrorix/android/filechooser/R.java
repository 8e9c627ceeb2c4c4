package br.com.ralrorix.android.filechooser;

public final class R {
	public static final class drawable {
        public static final int back32=0x7f02004d;
        public static final int folder=0x7f020079;
        public static final int folder_icon=0x7f02007a;
        public static final int txt32=0x7f020083;
        public static final int jpg32=0x7f02007e;
        public static final int pdf=0x7f02007f;
        public static final int png32=0x7f020080;
        public static final int ppt=0x7f020081;
        public static final int rtf32=0x7f020082;
        public static final int whitepage32=0x7f020084;
        public static final int zip32=0x7f020086;
        public static final int xls=0x7f020085;
        public static final int doc=0x7f020078;
        public static final int android32=0x7f02004c;
        public static final int gif32=0x7f02007b;
    }            
	public static final class layout {
        public static final int file_view=0x7f04001b; 
    }
	public static final class id {
        public static final int img1=0x7f0b005f;
        public static final int TextView01=0x7f0b0060;        
        public static final int TextView02=0x7f0b0061;
    }
    public final static class string {
        public final static int currentDir = 0x7f060047;
        public final static int folder = 0x7f06004b;
        public final static int parentDirectory = 0x7f060052;
        public final static int app_name = 0x7f060046;
        public final static int hello = 0x7f060051;
        public final static int fileSize = 0x7f060049;
    }
}
