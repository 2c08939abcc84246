/*
 * Holds one int constant per named drawable entry, giving other code a name to use in place of
 * each raw number. The names run in alphabetical order and the values rise strictly in that same
 * order, so no two names share a value. The ids fall into runs by name prefix, with gaps between
 * runs where no name in this class takes a value. The class has no state or behaviour beyond these
 * constants.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed, and it declares no instance fields or methods, so
 * members are read statically as DrawableIds.name. Every field is a static final int set from a
 * literal, so Java treats each one as a compile-time constant and copies its value into any class
 * that references it. Changing a value here therefore reaches other classes only after they are
 * recompiled.
 */
public final class DrawableIds {
    /**
     * Start of the abc_ run: 79 names on consecutive ids ending with abc_vector_test at
     * 2131165308, since 2131165308 minus 2131165230 is 78. The run leaves no free numbers between
     * its first and last entries, so a name added inside it must keep the ascending order without
     * reusing a neighbour's value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165230;
    public static final int abc_action_bar_item_background_material = 2131165231;
    public static final int abc_btn_borderless_material = 2131165232;
    public static final int abc_btn_check_material = 2131165233;
    public static final int abc_btn_check_material_anim = 2131165234;
    /**
     * Numeric suffixes such as _000 and _015 are only part of the name. The ids still step by one,
     * 2131165235 then 2131165236, whatever the size of the suffix.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165235;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165236;
    public static final int abc_btn_colored_material = 2131165237;
    public static final int abc_btn_default_mtrl_shape = 2131165238;
    public static final int abc_btn_radio_material = 2131165239;
    public static final int abc_btn_radio_material_anim = 2131165240;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165241;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165242;
    /**
     * The same holds here: the suffixes 00001 and 00012 differ by eleven, but the ids 2131165243
     * and 2131165244 differ by one, so no id can be computed from a suffix.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165243;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165244;
    public static final int abc_cab_background_internal_bg = 2131165245;
    public static final int abc_cab_background_top_material = 2131165246;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165247;
    public static final int abc_control_background_material = 2131165248;
    public static final int abc_dialog_material_background = 2131165249;
    public static final int abc_edit_text_material = 2131165250;
    public static final int abc_ic_ab_back_material = 2131165251;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165252;
    public static final int abc_ic_clear_material = 2131165253;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165254;
    public static final int abc_ic_go_search_api_material = 2131165255;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165256;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165257;
    public static final int abc_ic_menu_overflow_material = 2131165258;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165259;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165260;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165261;
    public static final int abc_ic_search_api_material = 2131165262;
    public static final int abc_ic_voice_search_api_material = 2131165263;
    /**
     * Dark and light variants sort next to each other, so in each dark/light pair in this stretch
     * the light id is the dark id plus one, e.g. 2131165264 and 2131165265. That pairing comes
     * only from alphabetical order, not from any rule in the class.
     */
    public static final int abc_item_background_holo_dark = 2131165264;
    public static final int abc_item_background_holo_light = 2131165265;
    public static final int abc_list_divider_material = 2131165266;
    public static final int abc_list_divider_mtrl_alpha = 2131165267;
    public static final int abc_list_focused_holo = 2131165268;
    public static final int abc_list_longpressed_holo = 2131165269;
    public static final int abc_list_pressed_holo_dark = 2131165270;
    public static final int abc_list_pressed_holo_light = 2131165271;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165272;
    public static final int abc_list_selector_background_transition_holo_light = 2131165273;
    public static final int abc_list_selector_disabled_holo_dark = 2131165274;
    public static final int abc_list_selector_disabled_holo_light = 2131165275;
    public static final int abc_list_selector_holo_dark = 2131165276;
    public static final int abc_list_selector_holo_light = 2131165277;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165278;
    public static final int abc_popup_background_mtrl_mult = 2131165279;
    public static final int abc_ratingbar_indicator_material = 2131165280;
    public static final int abc_ratingbar_material = 2131165281;
    public static final int abc_ratingbar_small_material = 2131165282;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165283;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165284;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165285;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165286;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165287;
    public static final int abc_seekbar_thumb_material = 2131165288;
    public static final int abc_seekbar_tick_mark_material = 2131165289;
    public static final int abc_seekbar_track_material = 2131165290;
    public static final int abc_spinner_mtrl_am_alpha = 2131165291;
    public static final int abc_spinner_textfield_background_material = 2131165292;
    public static final int abc_star_black_48dp = 2131165293;
    public static final int abc_star_half_black_48dp = 2131165294;
    public static final int abc_switch_thumb_material = 2131165295;
    public static final int abc_switch_track_mtrl_alpha = 2131165296;
    public static final int abc_tab_indicator_material = 2131165297;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165298;
    public static final int abc_text_cursor_material = 2131165299;
    public static final int abc_text_select_handle_left_mtrl = 2131165300;
    public static final int abc_text_select_handle_middle_mtrl = 2131165301;
    public static final int abc_text_select_handle_right_mtrl = 2131165302;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165303;
    public static final int abc_textfield_default_mtrl_alpha = 2131165304;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165305;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165306;
    public static final int abc_textfield_search_material = 2131165307;
    /**
     * Last abc_ entry. The next value in the class, 2131165359, is 51 higher, so the 50 numbers
     * 2131165309 through 2131165358 belong to no name here.
     */
    public static final int abc_vector_test = 2131165308;
    /**
     * btn_ run: eight names on consecutive ids from 2131165359 to 2131165366 (366 minus 359 is 7,
     * plus one). Still-state and animation names interleave because they sort that way.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165359;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165360;
    public static final int btn_checkbox_unchecked_mtrl = 2131165361;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165362;
    public static final int btn_radio_off_mtrl = 2131165363;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165364;
    public static final int btn_radio_on_mtrl = 2131165365;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165366;
    /**
     * Stands alone: 15 above the last btn_ value (2131165366) and 156 below the first fastscroll__
     * value (2131165537), with no other name in either gap.
     */
    public static final int ccp_ic_arrow_drop_down = 2131165381;
    /**
     * The double underscore is part of the name as written, and referring code must spell it
     * exactly because Java matches field names character for character. The two fastscroll__ ids
     * are consecutive, 2131165537 and 2131165538.
     */
    public static final int fastscroll__default_bubble = 2131165537;
    public static final int fastscroll__default_handle = 2131165538;
    /**
     * Start of the flag_ run, the largest in the class: 247 names on consecutive ids ending at
     * flag_zimbabwe, 2131165790, since 790 minus 544 is 246. The run begins 6 above the last
     * fastscroll__ value, 2131165538.
     */
    public static final int flag_afghanistan = 2131165544;
    public static final int flag_aland = 2131165545;
    public static final int flag_albania = 2131165546;
    public static final int flag_algeria = 2131165547;
    public static final int flag_american_samoa = 2131165548;
    public static final int flag_andorra = 2131165549;
    public static final int flag_angola = 2131165550;
    public static final int flag_anguilla = 2131165551;
    public static final int flag_antarctica = 2131165552;
    public static final int flag_antigua_and_barbuda = 2131165553;
    public static final int flag_argentina = 2131165554;
    public static final int flag_armenia = 2131165555;
    public static final int flag_aruba = 2131165556;
    public static final int flag_australia = 2131165557;
    public static final int flag_austria = 2131165558;
    public static final int flag_azerbaijan = 2131165559;
    public static final int flag_bahamas = 2131165560;
    public static final int flag_bahrain = 2131165561;
    public static final int flag_bangladesh = 2131165562;
    public static final int flag_barbados = 2131165563;
    public static final int flag_belarus = 2131165564;
    public static final int flag_belgium = 2131165565;
    public static final int flag_belize = 2131165566;
    public static final int flag_benin = 2131165567;
    public static final int flag_bermuda = 2131165568;
    public static final int flag_bhutan = 2131165569;
    public static final int flag_bolivia = 2131165570;
    public static final int flag_bosnia = 2131165571;
    public static final int flag_botswana = 2131165572;
    public static final int flag_brazil = 2131165573;
    public static final int flag_british_indian_ocean_territory = 2131165574;
    public static final int flag_british_virgin_islands = 2131165575;
    public static final int flag_brunei = 2131165576;
    public static final int flag_bulgaria = 2131165577;
    public static final int flag_burkina_faso = 2131165578;
    public static final int flag_burundi = 2131165579;
    public static final int flag_cambodia = 2131165580;
    public static final int flag_cameroon = 2131165581;
    public static final int flag_canada = 2131165582;
    public static final int flag_cape_verde = 2131165583;
    public static final int flag_cayman_islands = 2131165584;
    public static final int flag_central_african_republic = 2131165585;
    public static final int flag_chad = 2131165586;
    public static final int flag_chile = 2131165587;
    public static final int flag_china = 2131165588;
    public static final int flag_christmas_island = 2131165589;
    public static final int flag_cocos = 2131165590;
    public static final int flag_colombia = 2131165591;
    public static final int flag_comoros = 2131165592;
    public static final int flag_cook_islands = 2131165593;
    public static final int flag_costa_rica = 2131165594;
    public static final int flag_cote_divoire = 2131165595;
    public static final int flag_croatia = 2131165596;
    public static final int flag_cuba = 2131165597;
    public static final int flag_curacao = 2131165598;
    public static final int flag_cyprus = 2131165599;
    public static final int flag_czech_republic = 2131165600;
    public static final int flag_democratic_republic_of_the_congo = 2131165601;
    public static final int flag_denmark = 2131165602;
    public static final int flag_djibouti = 2131165603;
    public static final int flag_dominica = 2131165604;
    public static final int flag_dominican_republic = 2131165605;
    public static final int flag_ecuador = 2131165606;
    public static final int flag_egypt = 2131165607;
    public static final int flag_el_salvador = 2131165608;
    public static final int flag_equatorial_guinea = 2131165609;
    public static final int flag_eritrea = 2131165610;
    public static final int flag_estonia = 2131165611;
    public static final int flag_ethiopia = 2131165612;
    public static final int flag_falkland_islands = 2131165613;
    public static final int flag_faroe_islands = 2131165614;
    public static final int flag_fiji = 2131165615;
    public static final int flag_finland = 2131165616;
    public static final int flag_france = 2131165617;
    public static final int flag_french_polynesia = 2131165618;
    public static final int flag_gabon = 2131165619;
    public static final int flag_gambia = 2131165620;
    public static final int flag_georgia = 2131165621;
    public static final int flag_germany = 2131165622;
    public static final int flag_ghana = 2131165623;
    public static final int flag_gibraltar = 2131165624;
    public static final int flag_greece = 2131165625;
    public static final int flag_greenland = 2131165626;
    public static final int flag_grenada = 2131165627;
    public static final int flag_guadeloupe = 2131165628;
    public static final int flag_guam = 2131165629;
    public static final int flag_guatemala = 2131165630;
    public static final int flag_guernsey = 2131165631;
    public static final int flag_guinea = 2131165632;
    public static final int flag_guinea_bissau = 2131165633;
    public static final int flag_guyana = 2131165634;
    /**
     * flag_guyana and flag_guyane differ only in their last letter but are distinct constants,
     * 2131165634 and 2131165635. A one-letter slip in referring code still compiles and quietly
     * yields the neighbouring id.
     */
    public static final int flag_guyane = 2131165635;
    public static final int flag_haiti = 2131165636;
    public static final int flag_honduras = 2131165637;
    public static final int flag_hong_kong = 2131165638;
    public static final int flag_hungary = 2131165639;
    public static final int flag_iceland = 2131165640;
    public static final int flag_india = 2131165641;
    public static final int flag_indonesia = 2131165642;
    public static final int flag_iran = 2131165643;
    public static final int flag_iraq = 2131165644;
    /**
     * flag_iraq and flag_iraq_new are separate constants with separate ids, 2131165644 and
     * 2131165645. Code choosing between them must name the one it wants, because nothing here
     * links the two.
     */
    public static final int flag_iraq_new = 2131165645;
    public static final int flag_ireland = 2131165646;
    public static final int flag_isleof_man = 2131165647;
    public static final int flag_israel = 2131165648;
    public static final int flag_italy = 2131165649;
    public static final int flag_jamaica = 2131165650;
    public static final int flag_japan = 2131165651;
    public static final int flag_jersey = 2131165652;
    public static final int flag_jordan = 2131165653;
    public static final int flag_kazakhstan = 2131165654;
    public static final int flag_kenya = 2131165655;
    public static final int flag_kiribati = 2131165656;
    public static final int flag_kosovo = 2131165657;
    public static final int flag_kuwait = 2131165658;
    public static final int flag_kyrgyzstan = 2131165659;
    public static final int flag_laos = 2131165660;
    public static final int flag_latvia = 2131165661;
    public static final int flag_lebanon = 2131165662;
    public static final int flag_lesotho = 2131165663;
    public static final int flag_liberia = 2131165664;
    public static final int flag_libya = 2131165665;
    public static final int flag_liechtenstein = 2131165666;
    public static final int flag_lithuania = 2131165667;
    public static final int flag_luxembourg = 2131165668;
    public static final int flag_macao = 2131165669;
    public static final int flag_macedonia = 2131165670;
    public static final int flag_madagascar = 2131165671;
    public static final int flag_malawi = 2131165672;
    public static final int flag_malaysia = 2131165673;
    public static final int flag_maldives = 2131165674;
    public static final int flag_mali = 2131165675;
    public static final int flag_malta = 2131165676;
    public static final int flag_marshall_islands = 2131165677;
    public static final int flag_martinique = 2131165678;
    public static final int flag_mauritania = 2131165679;
    public static final int flag_mauritius = 2131165680;
    public static final int flag_mexico = 2131165681;
    public static final int flag_micronesia = 2131165682;
    public static final int flag_moldova = 2131165683;
    public static final int flag_monaco = 2131165684;
    public static final int flag_mongolia = 2131165685;
    public static final int flag_montserrat = 2131165686;
    public static final int flag_morocco = 2131165687;
    public static final int flag_mozambique = 2131165688;
    public static final int flag_myanmar = 2131165689;
    public static final int flag_namibia = 2131165690;
    public static final int flag_nauru = 2131165691;
    public static final int flag_nepal = 2131165692;
    public static final int flag_netherlands = 2131165693;
    public static final int flag_netherlands_antilles = 2131165694;
    public static final int flag_new_caledonia = 2131165695;
    public static final int flag_new_zealand = 2131165696;
    public static final int flag_nicaragua = 2131165697;
    public static final int flag_niger = 2131165698;
    public static final int flag_nigeria = 2131165699;
    public static final int flag_niue = 2131165700;
    public static final int flag_norfolk_island = 2131165701;
    public static final int flag_north_korea = 2131165702;
    public static final int flag_northern_mariana_islands = 2131165703;
    public static final int flag_norway = 2131165704;
    /**
     * This name carries of_ after the prefix, so it sorts among the o entries, after flag_norway
     * and before flag_oman, and takes 2131165705 from that position. Code that refers to
     * flag_montenegro will not compile, because only this spelling exists.
     */
    public static final int flag_of_montenegro = 2131165705;
    public static final int flag_oman = 2131165706;
    public static final int flag_pakistan = 2131165707;
    public static final int flag_palau = 2131165708;
    public static final int flag_palestine = 2131165709;
    public static final int flag_panama = 2131165710;
    public static final int flag_papua_new_guinea = 2131165711;
    public static final int flag_paraguay = 2131165712;
    public static final int flag_peru = 2131165713;
    public static final int flag_philippines = 2131165714;
    public static final int flag_pitcairn_islands = 2131165715;
    public static final int flag_poland = 2131165716;
    public static final int flag_portugal = 2131165717;
    public static final int flag_puerto_rico = 2131165718;
    public static final int flag_qatar = 2131165719;
    public static final int flag_republic_of_the_congo = 2131165720;
    public static final int flag_romania = 2131165721;
    public static final int flag_russian_federation = 2131165722;
    public static final int flag_rwanda = 2131165723;
    public static final int flag_saint_barthelemy = 2131165724;
    public static final int flag_saint_helena = 2131165725;
    public static final int flag_saint_kitts_and_nevis = 2131165726;
    public static final int flag_saint_lucia = 2131165727;
    public static final int flag_saint_martin = 2131165728;
    public static final int flag_saint_pierre = 2131165729;
    public static final int flag_saint_vicent_and_the_grenadines = 2131165730;
    public static final int flag_samoa = 2131165731;
    public static final int flag_san_marino = 2131165732;
    public static final int flag_sao_tome_and_principe = 2131165733;
    public static final int flag_saudi_arabia = 2131165734;
    public static final int flag_senegal = 2131165735;
    public static final int flag_serbia = 2131165736;
    /**
     * flag_serbia and flag_serbia_and_montenegro are neighbours, 2131165736 and 2131165737,
     * because the shorter name sorts first. The other montenegro entry sits far earlier at
     * 2131165705 because it sorts under o.
     */
    public static final int flag_serbia_and_montenegro = 2131165737;
    public static final int flag_seychelles = 2131165738;
    public static final int flag_sierra_leone = 2131165739;
    public static final int flag_singapore = 2131165740;
    public static final int flag_sint_maarten = 2131165741;
    public static final int flag_slovakia = 2131165742;
    public static final int flag_slovenia = 2131165743;
    public static final int flag_soloman_islands = 2131165744;
    public static final int flag_somalia = 2131165745;
    public static final int flag_south_africa = 2131165746;
    public static final int flag_south_georgia = 2131165747;
    public static final int flag_south_korea = 2131165748;
    public static final int flag_south_sudan = 2131165749;
    public static final int flag_soviet_union = 2131165750;
    public static final int flag_spain = 2131165751;
    public static final int flag_sri_lanka = 2131165752;
    public static final int flag_sudan = 2131165753;
    public static final int flag_suriname = 2131165754;
    public static final int flag_swaziland = 2131165755;
    public static final int flag_sweden = 2131165756;
    public static final int flag_switzerland = 2131165757;
    public static final int flag_syria = 2131165758;
    public static final int flag_taiwan = 2131165759;
    public static final int flag_tajikistan = 2131165760;
    public static final int flag_tanzania = 2131165761;
    public static final int flag_thailand = 2131165762;
    public static final int flag_tibet = 2131165763;
    public static final int flag_timor_leste = 2131165764;
    public static final int flag_togo = 2131165765;
    public static final int flag_tokelau = 2131165766;
    public static final int flag_tonga = 2131165767;
    /**
     * flag_transparent takes its slot in the alphabetical flag_ sequence like any other entry, so
     * the ids around it stay consecutive: 2131165767, 2131165768, 2131165769. Any count taken over
     * the flag_ range by arithmetic includes it.
     */
    public static final int flag_transparent = 2131165768;
    public static final int flag_trinidad_and_tobago = 2131165769;
    public static final int flag_tunisia = 2131165770;
    public static final int flag_turkey = 2131165771;
    public static final int flag_turkmenistan = 2131165772;
    public static final int flag_turks_and_caicos_islands = 2131165773;
    public static final int flag_tuvalu = 2131165774;
    public static final int flag_uae = 2131165775;
    public static final int flag_uganda = 2131165776;
    public static final int flag_ukraine = 2131165777;
    public static final int flag_united_kingdom = 2131165778;
    public static final int flag_united_states_of_america = 2131165779;
    public static final int flag_uruguay = 2131165780;
    public static final int flag_us_virgin_islands = 2131165781;
    public static final int flag_uzbekistan = 2131165782;
    public static final int flag_vanuatu = 2131165783;
    public static final int flag_vatican_city = 2131165784;
    public static final int flag_venezuela = 2131165785;
    public static final int flag_vietnam = 2131165786;
    public static final int flag_wallis_and_futuna = 2131165787;
    public static final int flag_yemen = 2131165788;
    public static final int flag_zambia = 2131165789;
    /**
     * Last flag_ entry. The next value, 2131165931, is 141 higher, which leaves the 140 numbers
     * 2131165791 through 2131165930 without a name.
     */
    public static final int flag_zimbabwe = 2131165790;
    /**
     * The two ic_ ids are 5 apart, 2131165931 and 2131165936. Unlike the runs above they are not
     * consecutive, and the four numbers between them belong to no name in this class.
     */
    public static final int ic_backspace_black_24dp = 2131165931;
    public static final int ic_clear_black_24dp = 2131165936;
    /**
     * notification_ run: seven consecutive ids from 2131166531 to 2131166537, starting 595 above
     * the last ic_ value, 2131165936.
     */
    public static final int notification_action_background = 2131166531;
    public static final int notification_bg = 2131166532;
    public static final int notification_bg_low = 2131166533;
    public static final int notification_bg_low_normal = 2131166534;
    public static final int notification_bg_low_pressed = 2131166535;
    public static final int notification_bg_normal = 2131166536;
    public static final int notification_bg_normal_pressed = 2131166537;
    /**
     * The sequence skips one here. The previous entry is 2131166537 and this one is 2131166539, so
     * 2131166538 has no name in this class, and the three entries that follow are consecutive
     * again through 2131166542.
     */
    public static final int notification_icon_background = 2131166539;
    public static final int notification_template_icon_bg = 2131166540;
    public static final int notification_template_icon_low_bg = 2131166541;
    public static final int notification_tile_bg = 2131166542;
    /**
     * notify_ sorts after every notification_ name because y follows i at the first differing
     * letter. That is why it takes the next id after them, 2131166543.
     */
    public static final int notify_panel_notification_icon_bg = 2131166543;
    /**
     * tooltip_ ids start 329 above the notify_ value (2131166872 minus 2131166543). The dark and
     * light names are consecutive, and the light one, 2131166873, is the largest value in the
     * class.
     */
    public static final int tooltip_frame_dark = 2131166872;
    public static final int tooltip_frame_light = 2131166873;
}
