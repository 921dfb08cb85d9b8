/*
 * Holds fixed Arabic title lists for a horoscope content catalogue as public static arrays, plus a
 * small instance type that carries one name string. The lists line up by position: seven section
 * titles, twelve zodiac signs, twelve Chinese zodiac animals, one six-topic array per zodiac sign,
 * and two further title lists. Every entry is a literal, so adding or reordering an entry shifts
 * every index a caller relies on.
 */
package com.velrotor.ArabicHoroscope.model;

public class VersionModel {

    /**
     * Seven top-level section titles in display order, so valid indices run from 0 to 6.
     */
    public static final String[] data= {"عناصر الابراج",
            "الابراج الصاعدة",
            "الكواكب والأبراج",
            "القمر والابراج",
            "الحب والابراج",
            "طرائف الأبراج",
            "اسرار القمر"};
    /**
     * Twelve zodiac signs, each prefixed with the word for sign. The twelve per-sign arrays below
     * are declared in this same order, so index 0 here pairs with hamal and index 11 pairs with
     * hoot. Reordering one side without the other breaks that pairing.
     */
    public static final String[] abraj={"برج الحمل",
            "برج الثور",
            "برج الجوزاء",
            "برج السرطان",
            "برج الاسد",
            "برج العذراء",
            "برج الميزان",
            "برج العقرب",
            "برج القوس",
            "برج الجدي",
            "برج الدلو",
            "برج الحوت"};
    /**
     * Twelve Chinese zodiac animals in their traditional cycle order, also prefixed with the word
     * for sign. No per-animal topic arrays are declared for them.
     */
    public static final String[] chinese={"برج الفأر",
            "برج البقرة",
            "برج النمر",
            "برج الأرنب",
            "برج التنين",
            "برج الثعبان",
            "برج الحصان",
            "برج العنزة",
            "برج القرد",
            "برج الديك",
            "برج الكلب",
            "برج الخنزير"};

    /**
     * Six topic titles for the first sign, in a slot order that all twelve sign arrays share:
     * woman, man, child, suitable gifts, personality, and compatibility with the other signs. For
     * example, slot 3 of any sign array is its gifts title.
     */
    public static final String[] hamal={
            "المرأة برج الحمل",
            "الرجل برج الحمل",
            "الطفل من برج الحمل",
            "الهدايا المناسبة لبرج الحمل",
            "شخصية مولود برج الحمل",
            "توافق برج الحمل مع باقي الأبراج"
    };
    public static final String[] thour={
            "المرأة برج الثور",
            "الرجل برج الثور",
            "الطفل من برج الثور",
            "الهدايا المناسبة لبرج الثور",
            "شخصية مولود برج الثور",
            "توافق برج الثور مع باقي الأبراج"
    };
    public static final String[] jawzaa={
            "المرأة برج الجوزاء",
            "الرجل برج الجوزاء",
            "الطفل من برج الجوزاء",
            "الهدايا المناسبة لبرج الجوزاء",
            "شخصية مولود برج الجوزاء",
            "توافق برج الجوزاء مع باقي الأبراج"
    };
    public static final String[] saratan={
            "المرأة برج السرطان",
            "الرجل برج السرطان",
            "الطفل من برج السرطان",
            "الهدايا المناسبة لبرج السرطان",
            "شخصية مولود برج السرطان",
            "توافق برج السرطان مع باقي الأبراج"
    };
    public static final String[] asad={
            "المرأة برج الأسد",
            "الرجل برج الأسد",
            "الطفل من برج الأسد",
            "الهدايا المناسبة لبرج الأسد",
            "شخصية مولود برج الأسد",
            "توافق برج الأسد مع باقي الأبراج"
    };
    public static final String[] azraa={
            "المرأة برج العذراء",
            "الرجل برج العذراء",
            "الطفل من برج العذراء",
            "الهدايا المناسبة لبرج العذراء",
            "شخصية مولود برج العذراء",
            "توافق برج العذراء مع باقي الأبراج"
    };
    public static final String[] mezan={
            "المرأة برج الميزان",
            "الرجل برج الميزان",
            "الطفل من برج الميزان",
            "الهدايا المناسبة لبرج الميزان",
            "شخصية مولود برج الميزان",
            "توافق برج الميزان مع باقي الأبراج"
    };
    public static final String[] akrab={
            "المرأة برج العقرب",
            "الرجل برج العقرب",
            "الطفل من برج العقرب",
            "الهدايا المناسبة لبرج العقرب",
            "شخصية مولود برج العقرب",
            "توافق برج العقرب مع باقي الأبراج"
    };
    public static final String[] kaws={
            "المرأة برج القوس",
            "الرجل برج القوس",
            "الطفل من برج القوس",
            "الهدايا المناسبة لبرج القوس",
            "شخصية مولود برج القوس",
            "توافق برج القوس مع باقي الأبراج"
    };
    public static final String[] jady={
            "المرأة برج الجدي",
            "الرجل برج الجدي",
            "الطفل من برج الجدي",
            "الهدايا المناسبة لبرج الجدي",
            "شخصية مولود برج الجدي",
            "توافق برج الجدي مع باقي الأبراج"
    };
    public static final String[] dalew={
            "المرأة برج الدلو",
            "الرجل برج الدلو",
            "الطفل من برج الدلو",
            "الهدايا المناسبة لبرج الدلو",
            "شخصية مولود برج الدلو",
            "توافق برج الدلو مع باقي الأبراج"
    };
    public static final String[] hoot={
            "المرأة برج الحوت",
            "الرجل برج الحوت",
            "الطفل من برج الحوت",
            "الهدايا المناسبة لبرج الحوت",
            "شخصية مولود برج الحوت",
            "توافق برج الحوت مع باقي الأبراج"
    };
    /**
     * Ten titles that run from the inner rhythm of living things, through the moon's effect and
     * the weekly, monthly and yearly cycles, to the seasons. The last entry, at index 9, is a
     * conclusion.
     */
    public static final String[] asrar={
            "علم الإيقاع الداخلي للأحياء",
            "الإيقاع الداخلي للأحياء ذات الخلايا",
            "كيف يؤثر انزياح الوسط الداخلي للجسم باتجاه الحموضة",
            "تأثير القمر على الإيقاع الداخلي اليومي",
            "دورة الإيقاع الداخلي الشهرية",
            "دورة الإيقاع الداخلي ( الأسبوعية – الشهرية )",
            "توجيهات خاصة في الطور الرابع للقمر",
            "الدورة الإيقاعية السنوية",
            "خصائص فصول السنة وتأثيرها على الجسم البشري",
            "خاتمة"
    };
    /**
     * Twenty standalone article titles about signs, relationships, gifts, colours and the moon.
     * Unlike the sign arrays, these entries follow no shared slot pattern.
     */
    public static final String[] traef={
            "هل تملك الحاسة السادسة؟",
            "ماذا يجب ان تفعل الابراج في العلاقات العاطفيه؟",
            "اعرف شخصيتك من خلال اختبار دكتور فيل",
            "الابراج تكشف اسرار اصدقائك الاوفياء",
            "اي يوم من ايام الاسبوع انت؟",
            "أسرار خفيه وراء كل برج",
            "ابراج العائلة",
            "ابنتك من برجها",
            "ساعة ميلادك وتاثيرها على برجك",
            "دليلك في التعامل مع الجنس الاخر",
            "العراف المعجزة",
            "لا تتزوجي من هذا البرج !!",
            "برجك من شعرك - تسريحة شعرك من برجك",
            "اعرف خطيبتك من برجها ؟",
            "المنتمي لبرج الجوزاء",
            "كيف تحافظين على زوجك؟",
            "الهدايا والابراج - هداياكم والابراج",
            "القمر والابراج - القمر وتأثيره على يومك",
            "المرأة والابراج",
            "برجك من لونك - الابراج والالوان"};

    /**
     * Public mutable field that only the constructor sets here. Nothing validates it, so it may
     * hold null.
     */
    public String name;
    /**
     * Package-private, so only code in the same package can create instances.
     */
    VersionModel(String name){
        this.name = name;

    }

}
