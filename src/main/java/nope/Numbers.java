/*
 * Declares a final class holding 112 private int fields, with no methods and no explicit
 * constructor.
 */
package nope;

/**
 * Being final, the class cannot be subclassed, and its only constructor is the implicit public
 * no-argument one.
 */
public final class Numbers {
    /**
     * None of these fields has an initializer, so every one of the 112 ints starts at zero in a
     * newly constructed instance.
     */
    private int field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12;
    private int field13, field14, field15, field16, field17, field18, field19, field20, field21, field22, field23, field24;
    private int field25, field26, field27, field28, field29, field30, field31, field32, field33, field34, field35, field36;
    private int field37, field38, field39, field40, field41, field42, field43, field44, field45, field46, field47, field48;
    private int field49, field50, field51, field52, field53, field54, field55, field56, field57, field58, field59, field60;
    private int field61, field62, field63, field64, field65, field66, field67, field68, field69, field70, field71, field72;
    private int field73, field74, field75, field76, field77, field78, field79, field80, field81, field82, field83, field84;
    private int field85, field86, field87, field88, field89, field90, field91, field92, field93, field94, field95, field96;
    private int field97, field98, field99, field100, field101, field102, field103, field104, field105, field106, field107, field108;
    private int field109, field110, field111, field112;

}
