/*
 * Builds one shared lookup table from IANA time zone id strings to a single fixed UTC offset in
 * hours, stored as Float. The table is filled once, when the class is initialized, by an instance
 * initializer that runs put for every entry in turn. Callers read the public static field
 * directly; nothing else in the class touches it. Each key holds exactly one number, so the table
 * has no way to express seasonal or historical changes to a zone's offset. Values run from -11 to
 * 14 and include half-hour and quarter-hour steps.
 */
package app.util5;

import java.util.HashMap;

/**
 * Standard UTC offsets in hours, keyed by time zone id.
 */

@SuppressWarnings ({ "serial" })

public final class TimeZoneOffsets

{
	// The double braces create an anonymous subclass of HashMap whose instance initializer runs
	// every put below before the reference is assigned, so the map is fully filled by the time any
	// caller can read the field. Because HashMap is Serializable and the subclass declares no
	// serialVersionUID, the class-level serial warning is suppressed. Lookups use exact,
	// case-sensitive string keys; get returns null for any id not listed. The field is not final,
	// and every caller shares this one instance, so a put, remove or reassignment by one caller is
	// seen by all others.
	public static HashMap<String, Float> offsetsByZone= new HashMap<String, Float>()
	{
		{
		
		   
			   // Entries are written in ascending offset order, starting here at -11, the lowest
			   // value in the table. HashMap keeps no insertion order, so iterating the map will
			   // not return them in this order; sort by value if ordered output is needed. If the
			   // same key were put twice, the later value would silently replace the earlier one.
			   put("Pacific/Midway",  -11f);
			   put("Pacific/Niue",  -11f);
			   put("Pacific/Pago_Pago",  -11f);
			   put("America/Adak",  -10f);
			   put("Pacific/Honolulu",  -10f);
			   put("Pacific/Rarotonga",  -10f);
			   put("Pacific/Tahiti",  -10f);
			   // Half-hour offsets convert exactly because 0.5 is a binary fraction: -9.5 * 60 =
			   // -570 minutes, that is -9 hours and -30 minutes.
			   put("Pacific/Marquesas",  -9.5f);
			   put("America/Anchorage",  -9f);
			   put("America/Juneau",  -9f);
			   put("America/Metlakatla",  -9f);
			   put("America/Nome",  -9f);
			   put("America/Sitka",  -9f);
			   put("America/Yakutat",  -9f);
			   put("Pacific/Gambier",  -9f);
			   put("America/Dawson",  -8f);
			   put("America/Los_Angeles",  -8f);
			   put("America/Tijuana",  -8f);
			   put("America/Vancouver",  -8f);
			   put("America/Whitehorse",  -8f);
			   put("Pacific/Pitcairn",  -8f);
			// The local is declared on the same line as the first put of its group. It is boxed
			// once, so every put that passes it stores the same Float object under a different
			// key. Float is immutable, so this sharing cannot let one entry change another. The
			// local exists only inside this initializer and is not a field of the class.
			Float _7=-7f;	   put("America/Boise",  _7);
			   put("America/Cambridge_Bay",  _7);
			   put("America/Chihuahua",  _7);
			   put("America/Creston",  _7);
			   put("America/Dawson_Creek",  _7);
			   put("America/Denver",  _7);
			   put("America/Edmonton",  _7);
			   put("America/Fort_Nelson",  _7);
			   put("America/Hermosillo",  _7);
			   put("America/Inuvik",  _7);
			   put("America/Mazatlan",  _7);
			   put("America/Ojinaga",  _7);
			   put("America/Phoenix",  _7);
			   put("America/Yellowknife",  _7);
			   // The same pattern applies from here on: one boxed local per whole-hour group,
			   // reused by every put in that group.
			   Float _6 = -6f;
			   put("America/Bahia_Banderas", _6);
			   put("America/Belize", _6);
			   put("America/Chicago", _6);
			   put("America/Costa_Rica", _6);
			   put("America/El_Salvador", _6);
			   put("America/Guatemala", _6);
			   put("America/Indiana/Knox", _6);
			   put("America/Indiana/Tell_City", _6);
			   put("America/Managua", _6);
			   put("America/Matamoros", _6);
			   put("America/Menominee", _6);
			   put("America/Merida", _6);
			   put("America/Mexico_City", _6);
			   put("America/Monterrey", _6);
			   put("America/North_Dakota/Beulah", _6);
			   put("America/North_Dakota/Center", _6);
			   put("America/North_Dakota/New_Salem", _6);
			   put("America/Rainy_River", _6);
			   put("America/Rankin_Inlet", _6);
			   put("America/Regina", _6);
			   put("America/Resolute", _6);
			   put("America/Swift_Current", _6);
			   put("America/Tegucigalpa", _6);
			   put("America/Winnipeg", _6);
			   put("Pacific/Easter", _6);
			   put("Pacific/Galapagos", _6);
			   Float _5 = -5f;
			   put("America/Atikokan", _5);
			   put("America/Bogota", _5);
			   put("America/Cancun", _5);
			   put("America/Cayman", _5);
			   put("America/Detroit", _5);
			   put("America/Eirunepe", _5);
			   put("America/Grand_Turk", _5);
			   put("America/Guayaquil", _5);
			   put("America/Havana", _5);
			   // Ids with extra path segments, such as the Indiana and Kentucky ones, are ordinary
			   // string keys; a lookup must pass the full id, and a shorter prefix such as the
			   // region name alone finds nothing.
			   put("America/Indiana/Indianapolis", _5);
			   put("America/Indiana/Marengo", _5);
			   put("America/Indiana/Petersburg", _5);
			   put("America/Indiana/Vevay", _5);
			   put("America/Indiana/Vincennes", _5);
			   put("America/Indiana/Winamac", _5);
			   put("America/Iqaluit", _5);
			   put("America/Jamaica", _5);
			   put("America/Kentucky/Louisville", _5);
			   put("America/Kentucky/Monticello", _5);
			   put("America/Lima", _5);
			   put("America/Nassau", _5);
			   put("America/New_York", _5);
			   put("America/Nipigon", _5);
			   put("America/Panama", _5);
			   put("America/Pangnirtung", _5);
			   put("America/Port-au-Prince", _5);
			   put("America/Rio_Branco", _5);
			   put("America/Thunder_Bay", _5);
			   put("America/Toronto", _5);
			   Float _4 = -4f;
			   put("America/Anguilla", _4);
			   put("America/Antigua", _4);
			   put("America/Aruba", _4);
			   put("America/Asuncion", _4);
			   put("America/Barbados", _4);
			   put("America/Blanc-Sablon", _4);
			   put("America/Boa_Vista", _4);
			   put("America/Campo_Grande", _4);
			   put("America/Caracas", _4);
			   put("America/Cuiaba", _4);
			   put("America/Curacao", _4);
			   put("America/Dominica", _4);
			   put("America/Glace_Bay", _4);
			   put("America/Goose_Bay", _4);
			   put("America/Grenada", _4);
			   put("America/Guadeloupe", _4);
			   put("America/Guyana", _4);
			   put("America/Halifax", _4);
			   put("America/Kralendijk", _4);
			   put("America/La_Paz", _4);
			   put("America/Lower_Princes", _4);
			   put("America/Manaus", _4);
			   put("America/Marigot", _4);
			   put("America/Martinique", _4);
			   put("America/Moncton", _4);
			   put("America/Montserrat", _4);
			   put("America/Porto_Velho", _4);
			   put("America/Port_of_Spain", _4);
			   put("America/Puerto_Rico", _4);
			   put("America/Santiago", _4);
			   put("America/Santo_Domingo", _4);
			   put("America/St_Barthelemy", _4);
			   put("America/St_Kitts", _4);
			   put("America/St_Lucia", _4);
			   put("America/St_Thomas", _4);
			   put("America/St_Vincent", _4);
			   put("America/Thule", _4);
			   put("America/Tortola", _4);
			   put("Atlantic/Bermuda", _4);
			   // -3.5 hours is -210 minutes. This and the other fractional entries pass a literal
			   // directly instead of a shared local.
			   put("America/St_Johns",  -3.5f);
			   Float _3 = -3f;
			   put("America/Araguaina",  _3);
			   put("America/Argentina/Buenos_Aires",  _3);
			   put("America/Argentina/Catamarca",  _3);
			   put("America/Argentina/Cordoba",  _3);
			   put("America/Argentina/Jujuy",  _3);
			   put("America/Argentina/La_Rioja",  _3);
			   put("America/Argentina/Mendoza",  _3);
			   put("America/Argentina/Rio_Gallegos",  _3);
			   put("America/Argentina/Salta",  _3);
			   put("America/Argentina/San_Juan",  _3);
			   put("America/Argentina/San_Luis",  _3);
			   put("America/Argentina/Tucuman",  _3);
			   put("America/Argentina/Ushuaia",  _3);
			   put("America/Bahia",  _3);
			   put("America/Belem",  _3);
			   put("America/Cayenne",  _3);
			   put("America/Fortaleza",  _3);
			   put("America/Godthab",  _3);
			   put("America/Maceio",  _3);
			   put("America/Miquelon",  _3);
			   put("America/Montevideo",  _3);
			   put("America/Paramaribo",  _3);
			   put("America/Punta_Arenas",  _3);
			   put("America/Recife",  _3);
			   put("America/Santarem",  _3);
			   put("America/Sao_Paulo",  _3);
			   put("Antarctica/Palmer",  _3);
			   put("Antarctica/Rothera",  _3);
			   put("Atlantic/Stanley",  _3);
			   // Each literal here is boxed on its own. Compare offsets from this map with equals
			   // or floatValue, not ==: two entries that share one local are the same object,
			   // while two separate literals of equal value may not be.
			   put("America/Noronha", -2f);
			   put("Atlantic/South_Georgia", -2f);
			   put("America/Scoresbysund", -1f);
			   put("Atlantic/Azores", -1f);
			   put("Atlantic/Cape_Verde", -1f);
			   // Zones at UTC map to 0.0, not to null. A caller must test for null, or use
			   // containsKey, to tell an unknown id from a zero offset; unboxing the null result
			   // for a missing key into a float throws NullPointerException.
			   Float _0 = 0f;
			   put("Africa/Abidjan",_0);
			   put("Africa/Accra",_0);
			   put("Africa/Bamako",_0);
			   put("Africa/Banjul",_0);
			   put("Africa/Bissau",_0);
			   put("Africa/Conakry",_0);
			   put("Africa/Dakar",_0);
			   put("Africa/Freetown",_0);
			   put("Africa/Lome",_0);
			   put("Africa/Monrovia",_0);
			   put("Africa/Nouakchott",_0);
			   put("Africa/Ouagadougou",_0);
			   put("Africa/Sao_Tome",_0);
			   put("America/Danmarkshavn",_0);
			   put("Antarctica/Troll",_0);
			   put("Atlantic/Canary",_0);
			   put("Atlantic/Faroe",_0);
			   put("Atlantic/Madeira",_0);
			   put("Atlantic/Reykjavik",_0);
			   put("Atlantic/St_Helena",_0);
			   put("Europe/Guernsey",_0);
			   put("Europe/Isle_of_Man",_0);
			   put("Europe/Jersey",_0);
			   put("Europe/Lisbon",_0);
			   put("Europe/London",_0);
			   // Europe/Dublin and Europe/London sit in different groups, +1 and 0, because each
			   // key can hold only one value.
			   Float _1 = 1f;
			   put("Africa/Algiers", _1);
			   put("Africa/Bangui", _1);
			   put("Africa/Brazzaville", _1);
			   put("Africa/Casablanca", _1);
			   put("Africa/Ceuta", _1);
			   put("Africa/Douala", _1);
			   put("Africa/El_Aaiun", _1);
			   put("Africa/Kinshasa", _1);
			   put("Africa/Lagos", _1);
			   put("Africa/Libreville", _1);
			   put("Africa/Luanda", _1);
			   put("Africa/Malabo", _1);
			   put("Africa/Ndjamena", _1);
			   put("Africa/Niamey", _1);
			   put("Africa/Porto-Novo", _1);
			   put("Africa/Tunis", _1);
			   put("Arctic/Longyearbyen", _1);
			   put("Europe/Amsterdam", _1);
			   put("Europe/Andorra", _1);
			   put("Europe/Belgrade", _1);
			   put("Europe/Berlin", _1);
			   put("Europe/Bratislava", _1);
			   put("Europe/Brussels", _1);
			   put("Europe/Budapest", _1);
			   put("Europe/Copenhagen", _1);
			   put("Europe/Dublin", _1);
			   put("Europe/Gibraltar", _1);
			   put("Europe/Ljubljana", _1);
			   put("Europe/Luxembourg", _1);
			   put("Europe/Madrid", _1);
			   put("Europe/Malta", _1);
			   put("Europe/Monaco", _1);
			   put("Europe/Oslo", _1);
			   put("Europe/Paris", _1);
			   put("Europe/Podgorica", _1);
			   put("Europe/Prague", _1);
			   put("Europe/Rome", _1);
			   put("Europe/San_Marino", _1);
			   put("Europe/Sarajevo", _1);
			   put("Europe/Skopje", _1);
			   put("Europe/Stockholm", _1);
			   put("Europe/Tirane", _1);
			   put("Europe/Vaduz", _1);
			   put("Europe/Vatican", _1);
			   put("Europe/Vienna", _1);
			   put("Europe/Warsaw", _1);
			   put("Europe/Zagreb", _1);
			   put("Europe/Zurich", _1);
			   // Values from -11 through 2 reuse the names _7 down to _0 and _1, _2; the positive
			   // groups that follow need new names.
			   Float _2 = 2f;
			   put("Africa/Blantyre",  _2);
			   put("Africa/Bujumbura",  _2);
			   put("Africa/Cairo",  _2);
			   put("Africa/Gaborone",  _2);
			   put("Africa/Harare",  _2);
			   put("Africa/Johannesburg",  _2);
			   put("Africa/Khartoum",  _2);
			   put("Africa/Kigali",  _2);
			   put("Africa/Lubumbashi",  _2);
			   put("Africa/Lusaka",  _2);
			   put("Africa/Maputo",  _2);
			   put("Africa/Maseru",  _2);
			   put("Africa/Mbabane",  _2);
			   put("Africa/Tripoli",  _2);
			   put("Africa/Windhoek",  _2);
			   put("Asia/Amman",  _2);
			   put("Asia/Beirut",  _2);
			   put("Asia/Damascus",  _2);
			   put("Asia/Famagusta",  _2);
			   put("Asia/Gaza",  _2);
			   put("Asia/Hebron",  _2);
			   put("Asia/Jerusalem",  _2);
			   put("Asia/Nicosia",  _2);
			   put("Europe/Athens",  _2);
			   put("Europe/Bucharest",  _2);
			   put("Europe/Chisinau",  _2);
			   put("Europe/Helsinki",  _2);
			   put("Europe/Kaliningrad",  _2);
			   put("Europe/Kiev",  _2);
			   put("Europe/Mariehamn",  _2);
			   put("Europe/Riga",  _2);
			   put("Europe/Sofia",  _2);
			   put("Europe/Tallinn",  _2);
			   put("Europe/Uzhgorod",  _2);
			   put("Europe/Vilnius",  _2);
			   put("Europe/Zaporozhye",  _2);
			   // This local cannot be called _3, because _3 already holds -3 in this same
			   // initializer block, and Java does not allow a second local with the same name in
			   // one scope. This rule explains the different suffixes used for the remaining
			   // positive groups.
			   Float _3pos = 3f;
			   put("Africa/Addis_Ababa",  _3pos);
			   put("Africa/Asmara",  _3pos);
			   put("Africa/Dar_es_Salaam",  _3pos);
			   put("Africa/Djibouti",  _3pos);
			   put("Africa/Juba",  _3pos);
			   put("Africa/Kampala",  _3pos);
			   put("Africa/Mogadishu",  _3pos);
			   put("Africa/Nairobi",  _3pos);
			   put("Antarctica/Syowa",  _3pos);
			   put("Asia/Aden",  _3pos);
			   put("Asia/Baghdad",  _3pos);
			   put("Asia/Bahrain",  _3pos);
			   put("Asia/Kuwait",  _3pos);
			   put("Asia/Qatar",  _3pos);
			   put("Asia/Riyadh",  _3pos);
			   put("Europe/Istanbul",  _3pos);
			   put("Europe/Kirov",  _3pos);
			   put("Europe/Minsk",  _3pos);
			   put("Europe/Moscow",  _3pos);
			   put("Europe/Simferopol",  _3pos);
			   put("Indian/Antananarivo",  _3pos);
			   put("Indian/Comoro",  _3pos);
			   put("Indian/Mayotte",  _3pos);
			   // 3.5 hours is 210 minutes.
			   put("Asia/Tehran",  3.5f);
			   // This is named _4p for the same reason as _3pos: _4 is already taken by -4 in this
			   // block.
			   Float _4p = 4f;
			   put("Asia/Baku",  _4p);
			   put("Asia/Dubai",  _4p);
			   put("Asia/Muscat",  _4p);
			   put("Asia/Tbilisi",  _4p);
			   put("Asia/Yerevan",  _4p);
			   put("Europe/Astrakhan",  _4p);
			   put("Europe/Samara",  _4p);
			   put("Europe/Saratov",  _4p);
			   put("Europe/Ulyanovsk",  _4p);
			   put("Europe/Volgograd",  _4p);
			   put("Indian/Mahe",  _4p);
			   put("Indian/Mauritius",  _4p);
			   put("Indian/Reunion",  _4p);
			   // 4.5 hours is 270 minutes.
			   put("Asia/Kabul",  4.5f);
			   // This is named _5p because _5 already holds -5.
			   Float _5p = 5f;
			   put("Antarctica/Mawson",  _5p);
			   put("Asia/Aqtau",  _5p);
			   put("Asia/Aqtobe",  _5p);
			   put("Asia/Ashgabat",  _5p);
			   put("Asia/Atyrau",  _5p);
			   put("Asia/Dushanbe",  _5p);
			   put("Asia/Karachi",  _5p);
			   put("Asia/Oral",  _5p);
			   put("Asia/Qyzylorda",  _5p);
			   put("Asia/Samarkand",  _5p);
			   put("Asia/Tashkent",  _5p);
			   put("Asia/Yekaterinburg",  _5p);
			   put("Indian/Kerguelen",  _5p);
			   put("Indian/Maldives",  _5p);
			   // The first two puts box 5.5f separately, so they are equal by equals but are two
			   // distinct objects.
			   put("Asia/Colombo",  5.5f);
			   put("Asia/Kolkata",  5.5f);
			   // 0.75 is also an exact binary fraction, so 5.75 * 60 gives exactly 345 minutes,
			   // that is 5 hours and 45 minutes.
			   put("Asia/Kathmandu",  5.75f);
			   // This is named _6p because _6 already holds -6.
			   Float _6p = 6f;
			   put("Antarctica/Vostok",  _6p);
			   put("Asia/Almaty",  _6p);
			   put("Asia/Bishkek",  _6p);
			   put("Asia/Dhaka",  _6p);
			   put("Asia/Omsk",  _6p);
			   put("Asia/Qostanay",  _6p);
			   put("Asia/Thimphu",  _6p);
			   put("Asia/Urumqi",  _6p);
			   put("Indian/Chagos",  _6p);
			   // These two 6.5 entries are boxed separately, like the 5.5 pair above; each gives
			   // 390 minutes.
			   put("Asia/Yangon",  6.5f);
			   put("Indian/Cocos",  6.5f);
			   // From here on, the whole-hour locals use a zp prefix, which sidesteps any clash
			   // with the negative-offset names declared earlier in the block.
			   Float zp7 = 7f;
			   put("Antarctica/Davis",  zp7);
			   put("Asia/Bangkok",  zp7);
			   put("Asia/Barnaul",  zp7);
			   put("Asia/Hovd",  zp7);
			   put("Asia/Ho_Chi_Minh",  zp7);
			   put("Asia/Jakarta",  zp7);
			   put("Asia/Krasnoyarsk",  zp7);
			   put("Asia/Novokuznetsk",  zp7);
			   put("Asia/Novosibirsk",  zp7);
			   put("Asia/Phnom_Penh",  zp7);
			   put("Asia/Pontianak",  zp7);
			   put("Asia/Tomsk",  zp7);
			   put("Asia/Vientiane",  zp7);
			   put("Indian/Christmas",  zp7);
			   Float zp8 = 8f;
			   put("Antarctica/Casey",  zp8);
			   put("Asia/Brunei",  zp8);
			   put("Asia/Choibalsan",  zp8);
			   put("Asia/Hong_Kong",  zp8);
			   put("Asia/Irkutsk",  zp8);
			   put("Asia/Kuala_Lumpur",  zp8);
			   put("Asia/Kuching",  zp8);
			   put("Asia/Macau",  zp8);
			   put("Asia/Makassar",  zp8);
			   put("Asia/Manila",  zp8);
			   put("Asia/Shanghai",  zp8);
			   put("Asia/Singapore",  zp8);
			   put("Asia/Taipei",  zp8);
			   put("Asia/Ulaanbaatar",  zp8);
			   put("Australia/Perth",  zp8);
			   // A quarter-hour value like 8.75 converts cleanly: 8.75 * 60 = 525 minutes.
			   put("Australia/Eucla",  8.75f);
			   Float zp9 = 9f;
			   put("Asia/Chita",  zp9);
			   put("Asia/Dili",  zp9);
			   put("Asia/Jayapura",  zp9);
			   put("Asia/Khandyga",  zp9);
			   put("Asia/Pyongyang",  zp9);
			   put("Asia/Seoul",  zp9);
			   put("Asia/Tokyo",  zp9);
			   put("Asia/Yakutsk",  zp9);
			   put("Pacific/Palau",  zp9);
			   // 9.5 hours is 570 minutes, the positive mirror of Pacific/Marquesas above.
			   put("Australia/Adelaide",  9.5f);
			   put("Australia/Broken_Hill",  9.5f);		   
			   put("Australia/Darwin",  9.5f);
			   Float zp10 = 10f;
			   put("Antarctica/DumontDUrville",  zp10);
			   put("Asia/Ust-Nera",  zp10);
			   put("Asia/Vladivostok",  zp10);
			   put("Australia/Brisbane",  zp10);
			   put("Australia/Currie",  zp10);
			   put("Australia/Hobart",  zp10);
			   put("Australia/Lindeman",  zp10);
			   put("Australia/Melbourne",  zp10);
			   put("Australia/Sydney",  zp10);
			   put("Pacific/Chuuk",  zp10);
			   put("Pacific/Guam",  zp10);
			   put("Pacific/Port_Moresby",  zp10);
			   put("Pacific/Saipan",  zp10);
			   // 10.5 hours is 630 minutes.
			   put("Australia/Lord_Howe",  10.5f);
			   Float zp11 = 11f;
			   put("Antarctica/Macquarie",  zp11);
			   put("Asia/Magadan",  zp11);
			   put("Asia/Sakhalin",  zp11);
			   put("Asia/Srednekolymsk",  zp11);
			   put("Pacific/Bougainville",  zp11);
			   put("Pacific/Efate",  zp11);
			   put("Pacific/Guadalcanal",  zp11);
			   put("Pacific/Kosrae",  zp11);
			   put("Pacific/Norfolk",  zp11);
			   put("Pacific/Noumea",  zp11);
			   put("Pacific/Pohnpei",  zp11);
			   // Entries at +12 and -11 are only one hour apart in local clock time, but they fall
			   // on different calendar dates, because the offsets differ by 12 - (-11) = 23 hours.
			   Float zp12 = 12f;
			   put("Antarctica/McMurdo",  zp12);
			   put("Asia/Anadyr",  zp12);
			   put("Asia/Kamchatka",  zp12);
			   put("Pacific/Auckland",  zp12);
			   put("Pacific/Fiji",  zp12);
			   put("Pacific/Funafuti",  zp12);
			   put("Pacific/Kwajalein",  zp12);
			   put("Pacific/Majuro",  zp12);
			   put("Pacific/Nauru",  zp12);
			   put("Pacific/Tarawa",  zp12);
			   put("Pacific/Wake",  zp12);
			   put("Pacific/Wallis",  zp12);
			   // 12.75 hours is 765 minutes. This is the largest fractional offset in the map.
			   put("Pacific/Chatham",  12.75f);
			   // Values above 12 are valid in this table; nothing here limits offsets to the range
			   // -12 to +12.
			   Float zp13 = 13f;
			   put("Pacific/Apia",  zp13);
			   put("Pacific/Enderbury",  zp13);
			   put("Pacific/Fakaofo",  zp13);
			   put("Pacific/Tongatapu",  zp13);
			   // 14 is the highest value in the table. Together with the -11 entries, this means
			   // two keys can differ by 14 - (-11) = 25 hours, so code that assumes a difference
			   // of at most 24 hours between two zones would be wrong for this pair.
			   put("Pacific/Kiritimati",  14f);
			
		}
	};	
	
		
}
