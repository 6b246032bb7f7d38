package org.jalnefen.ime;

public final class R {
    public static final class raw {
        public static final int am_transliteration=0x7f060000;
        
        public static final int ar_kbd=0x7f060001;
        
        public static final int as_avro=0x7f060002;
        
        public static final int as_bornona=0x7f060003;
        
        public static final int as_inscript=0x7f060004;
        
        public static final int as_inscript2=0x7f060005;
        
        public static final int as_phonetic=0x7f060006;
        
        public static final int as_transliteration=0x7f060007;
        
        public static final int be_kbd=0x7f060008;
        
        public static final int be_latin=0x7f060009;
        
        public static final int be_transliteration=0x7f06000a;
        
        public static final int ber_tfng=0x7f06000b;
        
        public static final int bn_avro=0x7f06000c;
        
        public static final int bn_inscript=0x7f06000d;
        
        public static final int bn_inscript2=0x7f06000e;
        
        public static final int bn_nkb=0x7f06000f;
        
        public static final int bn_probhat=0x7f060010;
        
        public static final int brx_inscript=0x7f060011;
        
        public static final int cyrl_palochka=0x7f060012;
        
        public static final int da_normforms=0x7f060013;
        
        public static final int de=0x7f060014;
        
        public static final int el_kbd=0x7f060015;
        
        public static final int eo_h=0x7f060017;
        
        public static final int eo_h_f=0x7f060018;
        
        public static final int eo_plena=0x7f060019;
        
        public static final int eo_q=0x7f06001a;
        
        public static final int eo_transliteration=0x7f06001b;
        
        public static final int eo_vi=0x7f06001c;
        
        public static final int eo_x=0x7f06001d;
        
        public static final int fi_transliteration=0x7f06001e;
        
        public static final int fo_normforms=0x7f06001f;
        
        public static final int gu_inscript=0x7f060021;
        
        public static final int gu_inscript2=0x7f060022;
        
        public static final int gu_phonetic=0x7f060023;
        
        public static final int gu_transliteration=0x7f060024;
        
        public static final int he_kbd=0x7f060025;
        
        public static final int he_standard_2012=0x7f060026;
        
        public static final int he_standard_2012_extonly=0x7f060027;
        
        public static final int hi_bolnagri=0x7f060028;
        
        public static final int hi_inscript=0x7f060029;
        
        public static final int hi_phonetic=0x7f06002a;
        
        public static final int hi_transliteration=0x7f06002b;
        
        public static final int hr_kbd=0x7f06002c;
        
        public static final int hy_kbd=0x7f06002d;
        
        public static final int ipa_sil=0x7f06002e;
        
        public static final int is_normforms=0x7f06002f;
        
        public static final int jv_transliteration=0x7f060030;
        
        public static final int ka_kbd=0x7f060031;
        
        public static final int ka_transliteration=0x7f060032;
        
        public static final int kk_arabic=0x7f060033;
        
        public static final int kk_kbd=0x7f060034;
        
        public static final int kn_inscript=0x7f060035;
        
        public static final int kn_inscript2=0x7f060036;
        
        public static final int kn_kgp=0x7f060037;
        
        public static final int kn_transliteration=0x7f060038;
        
        public static final int kok_inscript2=0x7f060039;
        
        public static final int ks_inscript=0x7f06003a;
        
        public static final int ks_kbd=0x7f06003b;
        
        public static final int lo_kbd=0x7f06003c;
        
        public static final int mai_inscript=0x7f06003d;
        
        public static final int ml_inscript=0x7f060048;
        
        public static final int ml_inscript2=0x7f060049;
        
        public static final int ml_swanalekha=0x7f06004a;
        
        public static final int ml_transliteration=0x7f06004b;
        
        public static final int mn_cyrl=0x7f06004c;
        
        public static final int mr_inscript=0x7f06004d;
        
        public static final int mr_inscript2=0x7f06004e;
        
        public static final int mr_phonetic=0x7f06004f;
        
        public static final int mr_transliteration=0x7f060050;
        
        public static final int my_kbd=0x7f060051;
        
        public static final int ne_inscript=0x7f060052;
        
        public static final int ne_inscript2=0x7f060053;
        
        public static final int ne_transliteration=0x7f060054;
        
        public static final int no_normforms=0x7f060055;
        
        public static final int no_tildeforms=0x7f060056;
        
        public static final int or_inscript=0x7f060057;
        
        public static final int or_inscript2=0x7f060058;
        
        public static final int or_lekhani=0x7f060059;
        
        public static final int or_phonetic=0x7f06005a;
        
        public static final int or_transliteration=0x7f06005b;
        
        public static final int pa_inscript=0x7f06005c;
        
        public static final int pa_inscript2=0x7f06005d;
        
        public static final int pa_jhelum=0x7f06005e;
        
        public static final int pa_phonetic=0x7f06005f;
        
        public static final int pa_transliteration=0x7f060060;
        
        public static final int reverse_ta_transliteration=0x7f060062;
        
        public static final int ru_jcuken=0x7f060063;
        
        public static final int ru_kbd=0x7f060064;
        
        public static final int sa_inscript=0x7f060065;
        
        public static final int sa_inscript2=0x7f060066;
        
        public static final int sa_transliteration=0x7f060067;
        
        public static final int sah_transliteration=0x7f060068;
        
        public static final int se_normforms=0x7f060069;
        
        public static final int si_singlish=0x7f06006a;
        
        public static final int si_wijesekara=0x7f06006b;
        
        public static final int sk_kbd=0x7f06006c;
        
        public static final int sr_kbd=0x7f06006d;
        
        public static final int sv_normforms=0x7f06006e;
        
        public static final int ta_99=0x7f06006f;
        
        public static final int ta_bamini=0x7f060070;
        
        public static final int ta_inscript=0x7f060071;
        
        public static final int ta_inscript2=0x7f060072;
        
        public static final int ta_transliteration=0x7f060073;
        
        public static final int te_inscript=0x7f060074;
        
        public static final int te_inscript2=0x7f060075;
        
        public static final int te_kachatathapa=0x7f060076;
        
        public static final int te_transliteration=0x7f060077;
        
        public static final int th_kedmanee=0x7f060078;
        
        public static final int th_pattachote=0x7f060079;
        
        public static final int transliteration=0x7f06007a;
        
        public static final int ua_kbd=0x7f06007b;
        
        public static final int ug_kbd=0x7f06007c;
        
        public static final int ur_transliteration=0x7f06007d;
        
        public static final int uz_kbd=0x7f06007e;
        
    }
}
