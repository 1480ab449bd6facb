package nope;

public final class Holder {

  private int field001; private int field002; private int field003;
  private int field004; private int field005; private int field006; private int field007;
  private int field008; private int field009; private int field010; private int field011;
  private int field012; private int field013; private int field014; private int field015;
  private int field016; private int field017; private int field018; private int field019;
  private int field020; private int field021; private int field022; private int field023;
  private int field024; private int field025; private int field026; private int field027;
  private int field028; private int field029; private int field030; private int field031;
  private int field032; private int field033; private int field034; private int field035;
  private int field036; private int field037; private int field038; private int field039;
  private int field040; private int field041; private int field042; private int field043;
  private int field044; private int field045; private int field046; private int field047;
  private int field048; private int field049; private int field050; private int field051;
  private int field052; private int field053; private int field054; private int field055;
  private int field056; private int field057; private int field058; private int field059;
  private int field060; private int field061; private int field062; private int field063;
  private int field064; private int field065; private int field066; private int field067;
  private int field068; private int field069; private int field070; private int field071;
  private int field072; private int field073; private int field074; private int field075;
  private int field076; private int field077; private int field078; private int field079;
  private int field080; private int field081; private int field082; private int field083;
  private int field084; private int field085; private int field086; private int field087;
  private int field088; private int field089; private int field090; private int field091;
  private int field092; private int field093; private int field094; private int field095;
  private int field096; private int field097; private int field098; private int field099;
  private int field100; private int field101; private int field102; private int field103;
  private int field104; private int field105; private int field106; private int field107;
  private int field108; private int field109; private int field110; private int field111;
  private int field112;

}
