/*
 * Maps several hundred named enum constants to short dotted code strings, each passed to the
 * private constructor and read back through getnClickCode, so callers pass a constant rather than
 * a raw string. Constants are grouped by the text before the dot, and declaration order fixes both
 * values() order and each ordinal(). The code string sits in a mutable instance field, and
 * setnClickCode replaces it for every user of that constant, since each enum constant is one
 * shared instance. No reverse lookup from a string back to a constant is defined.
 */
package com.nhncorp.lineq.nclick;

/**
 * Every constant is declared with exactly one String argument because the only constructor takes
 * one. To turn a code string back into a constant, a caller has to scan values() and compare each
 * getnClickCode result, since no map or static finder is defined here.
 */
public enum ClickType {
	
	// メッセージ系
	@Deprecated
	CCKEY_MSG_SALLY					("msg.sally"),
	CCKEY_MSG_OHTERANS				("msg.otherans"),
	CCKEY_MSG_IWKSOLVED				("msg.iwksolved"),
	CCKEY_MSG_OTHER					("msg.other"),
	
	// 検索系
	CCKEY_SRC_SEARCH				("src.search"),
	/**
	 * The part before the dot is the group shared by a block of constants and the part after it is
	 * the element, so CCKEY_SRC_OPTION returns "src.option" from getnClickCode.
	 */
	CCKEY_SRC_OPTION				("src.option"),
	CCKEY_SRC_QTEXT					("src.qtext"),
	CCKEY_SRC_ATEXT					("src.atext"),
	CCKEY_SRC_TAG					("src.tag"),
	
	// メニュー系
	CCKEY_MNU_HOME					("mnu.home"),
	CCKEY_MNU_TAG					("mnu.tag"),
	CCKEY_MNU_Q						("mnu.q"),
	CCKEY_MNU_RANKING				("mnu.ranking"),
	CCKEY_MNU_MY					("mnu.my"),
	
	// ホーム画面系
	CCKEY_HOM_TAG_QPRF				("hom_tag.qprf"),
	/**
	 * Some groups carry an underscore sub-area before the dot, as in "hom_tag.qtext". Splitting on
	 * the dot gives "hom_tag" and "qtext", two parts, not three.
	 */
	CCKEY_HOM_TAG_QTEXT				("hom_tag.qtext"),
	CCKEY_HOM_TAG_TAG				("hom_tag.tag"),
	CCKEY_HOM_TAG_IMAGE				("hom_tag.image"),
	CCKEY_HOM_TAG_VIDEO				("hom_tag.video"),
	CCKEY_HOM_TAG_MAP				("hom_tag.map"),
	CCKEY_HOM_TAG_APRF				("hom_tag.aprf"),
	CCKEY_HOM_TAG_ATEXT				("hom_tag.atext"),
	CCKEY_HOM_TAG_IWK				("hom_tag.iwk"),
	CCKEY_HOM_TAG_ANSWER			("hom_tag.answer"),
	CCKEY_HOM_TAG_SHARE				("hom_tag.share"),
	
	/**
	 * The hot, chk, vrg, hlp and mns blocks repeat the same ten suffixes in the same order (qprf,
	 * question, tag, image, video, map, aprf, ans, iwk, ansbtn) and differ only in prefix. A
	 * suffix added to one block is not added to the others, so each block needs its own new
	 * constant.
	 */
	CCKEY_HOT_QPRF					("hot.qprf"),
	CCKEY_HOT_QUESTION				("hot.question"),
	CCKEY_HOT_TAG					("hot.tag"),
	CCKEY_HOT_IMAGE					("hot.image"),
	CCKEY_HOT_VIDEO					("hot.video"),
	CCKEY_HOT_MAP					("hot.map"),
	CCKEY_HOT_APRF					("hot.aprf"),
	CCKEY_HOT_ANS					("hot.ans"),
	CCKEY_HOT_IWK					("hot.iwk"),
	CCKEY_HOT_ANSBTN				("hot.ansbtn"),
	
	CCKEY_CHK_QPRF					("chk.qprf"),
	CCKEY_CHK_QUESTION				("chk.question"),
	CCKEY_CHK_TAG					("chk.tag"),
	CCKEY_CHK_IMAGE					("chk.image"),
	CCKEY_CHK_VIDEO					("chk.video"),
	CCKEY_CHK_MAP					("chk.map"),
	CCKEY_CHK_APRF					("chk.aprf"),
	CCKEY_CHK_ANS					("chk.ans"),
	CCKEY_CHK_IWK					("chk.iwk"),
	CCKEY_CHK_ANSBTN				("chk.ansbtn"),
	
	CCKEY_VRG_QPRF					("vrg.qprf"),
	CCKEY_VRG_QUESTION				("vrg.question"),
	CCKEY_VRG_TAG					("vrg.tag"),
	CCKEY_VRG_IMAGE					("vrg.image"),
	CCKEY_VRG_VIDEO					("vrg.video"),
	CCKEY_VRG_MAP					("vrg.map"),
	CCKEY_VRG_APRF					("vrg.aprf"),
	CCKEY_VRG_ANS					("vrg.ans"),
	CCKEY_VRG_IWK					("vrg.iwk"),
	CCKEY_VRG_ANSBTN				("vrg.ansbtn"),
									
	CCKEY_HLP_QPRF					("hlp.qprf"),
	CCKEY_HLP_QUESTION				("hlp.question"),
	CCKEY_HLP_TAG					("hlp.tag"),
	CCKEY_HLP_IMAGE					("hlp.image"),
	CCKEY_HLP_VIDEO					("hlp.video"),
	CCKEY_HLP_MAP					("hlp.map"),
	CCKEY_HLP_APRF					("hlp.aprf"),
	CCKEY_HLP_ANS					("hlp.ans"),
	CCKEY_HLP_IWK					("hlp.iwk"),
	CCKEY_HLP_ANSBTN				("hlp.ansbtn"),
	
	CCKEY_MNS_QPRF					("mns.qprf"),
	CCKEY_MNS_QUESTION				("mns.question"),
	CCKEY_MNS_TAG					("mns.tag"),
	CCKEY_MNS_IMAGE					("mns.image"),
	CCKEY_MNS_VIDEO					("mns.video"),
	CCKEY_MNS_MAP					("mns.map"),
	CCKEY_MNS_APRF					("mns.aprf"),
	CCKEY_MNS_ANS					("mns.ans"),
	CCKEY_MNS_IWK					("mns.iwk"),
	CCKEY_MNS_ANSBTN				("mns.ansbtn"),
	
	/**
	 * The mnq block uses those ten suffixes as well, but adds activity at the front and question2,
	 * question3, question4 and all at the end, giving fifteen constants in place of ten.
	 */
	CCKEY_MNQ_ACTIVITY				("mnq.activity"),
	CCKEY_MNQ_QPRF					("mnq.qprf"),
	CCKEY_MNQ_QUESTION				("mnq.question"),
	CCKEY_MNQ_TAG					("mnq.tag"),
	CCKEY_MNQ_IMAGE					("mnq.image"),
	CCKEY_MNQ_VIDEO					("mnq.video"),
	CCKEY_MNQ_MAP					("mnq.map"),
	CCKEY_MNQ_APRF					("mnq.aprf"),
	CCKEY_MNQ_ANS					("mnq.ans"),
	CCKEY_MNQ_IWK					("mnq.iwk"),
	CCKEY_MNQ_ANSBTN				("mnq.ansbtn"),
	CCKEY_MNQ_QUESTION2				("mnq.question2"),
	CCKEY_MNQ_QUESTION3				("mnq.question3"),
	CCKEY_MNQ_QUESTION4				("mnq.question4"),
	CCKEY_MNQ_ALL					("mnq.all"),
	
	// ホーム画面系
	CCKEY_HOM_RWK_ACTIVITY			("hom_rwk.activity"),
	/**
	 * The hom_rwk, hom_iar, hom_myq and hom_amq blocks share twelve suffixes that start with
	 * activity. hom_tag and hom_sly list the same suffixes without activity, so they have eleven.
	 */
	CCKEY_HOM_RWK_QPRF				("hom_rwk.qprf"),
	CCKEY_HOM_RWK_QTEXT				("hom_rwk.qtext"),
	CCKEY_HOM_RWK_TAG				("hom_rwk.tag"),
	CCKEY_HOM_RWK_IMAGE				("hom_rwk.image"),
	CCKEY_HOM_RWK_VIDEO				("hom_rwk.video"),
	CCKEY_HOM_RWK_MAP				("hom_rwk.map"),
	CCKEY_HOM_RWK_APRF				("hom_rwk.aprf"),
	CCKEY_HOM_RWK_ATEXT				("hom_rwk.atext"),
	CCKEY_HOM_RWK_IWK				("hom_rwk.iwk"),
	CCKEY_HOM_RWK_ANSWER			("hom_rwk.answer"),
	CKKEY_HOM_RWK_SHARE				("hom_rwk.share"),
	
	// ホーム画面系
	CCKEY_HOM_IAR_ACTIVITY			("hom_iar.activity"),
	CCKEY_HOM_IAR_QPRF				("hom_iar.qprf"),
	CCKEY_HOM_IAR_QTEXT				("hom_iar.qtext"),
	CCKEY_HOM_IAR_TAG				("hom_iar.tag"),
	CCKEY_HOM_IAR_IMAGE				("hom_iar.image"),
	CCKEY_HOM_IAR_VIDEO				("hom_iar.video"),
	CCKEY_HOM_IAR_MAP				("hom_iar.map"),
	CCKEY_HOM_IAR_APRF				("hom_iar.aprf"),
	CCKEY_HOM_IAR_ATEXT				("hom_iar.atext"),
	CCKEY_HOM_IAR_IWK				("hom_iar.iwk"),
	CCKEY_HOM_IAR_ANSWER			("hom_iar.answer"),
	CKKEY_HOM_IAR_SHARE				("hom_iar.share"),
	
	// ホーム画面系
	CCKEY_HOM_SLY_QPRF				("hom_sly.qprf"),
	CCKEY_HOM_SLY_QTEXT				("hom_sly.qtext"),
	CCKEY_HOM_SLY_TAG				("hom_sly.tag"),
	CCKEY_HOM_SLY_IMAGE				("hom_sly.image"),
	CCKEY_HOM_SLY_VIDEO				("hom_sly.video"),
	CCKEY_HOM_SLY_MAP				("hom_sly.map"),
	CCKEY_HOM_SLY_APRF				("hom_sly.aprf"),
	CCKEY_HOM_SLY_ATEXT				("hom_sly.atext"),
	CCKEY_HOM_SLY_IWK				("hom_sly.iwk"),
	CCKEY_HOM_SLY_ANSWER			("hom_sly.answer"),
	CKKEY_HOM_SLY_SHARE				("hom_sly.share"),
	
	// ホーム画面系
	CCKEY_HOM_MYQ_ACTIVITY			("hom_myq.activity"),
	CCKEY_HOM_MYQ_QPRF				("hom_myq.qprf"),
	CCKEY_HOM_MYQ_QTEXT				("hom_myq.qtext"),
	CCKEY_HOM_MYQ_TAG				("hom_myq.tag"),
	CCKEY_HOM_MYQ_IMAGE				("hom_myq.image"),
	CCKEY_HOM_MYQ_VIDEO				("hom_myq.video"),
	CCKEY_HOM_MYQ_MAP				("hom_myq.map"),
	CCKEY_HOM_MYQ_APRF				("hom_myq.aprf"),
	CCKEY_HOM_MYQ_ATEXT				("hom_myq.atext"),
	CCKEY_HOM_MYQ_IWK				("hom_myq.iwk"),
	CCKEY_HOM_MYQ_ANSWER			("hom_myq.answer"),	
	CCKEY_HOM_MYQ_SHARE				("hom_myq.share"),	
	
	CCKEY_HOM_FEC_BUTTON			("hom_fec.button"),	
	
	/**
	 * The hom_car suffixes content, profile and topic recur in that order in mpt_not, mnl and
	 * ten_note. In nol_rec and nol_top the same three follow a leading tab entry.
	 */
	CCKEY_HOM_CAR_CONTENT			("hom_car.content"),
	CCKEY_HOM_CAR_PROFILE			("hom_car.profile"),
	CCKEY_HOM_CAR_TOPIC				("hom_car.topic"),
	
	// タグ画面系
	CCKEY_TAH_NEW_TITLE				("tah_new.title"),
	/**
	 * After title, tah_new lists three numbered slots, each with qtext, image, video and map in
	 * that order, so slot 2 runs from "tah_new.qtext2" to "tah_new.map2". tah_ott follows the same
	 * pattern, with an extra iwk entry right after its title.
	 */
	CCKEY_TAH_NEW_QTEXT1			("tah_new.qtext1"),
	CCKEY_TAH_NEW_IMAGE1			("tah_new.image1"),
	CCKEY_TAH_NEW_VIDEO1			("tah_new.video1"),
	CCKEY_TAH_NEW_MAP1				("tah_new.map1"),
	CCKEY_TAH_NEW_QTEXT2			("tah_new.qtext2"),
	CCKEY_TAH_NEW_IMAGE2			("tah_new.image2"),
	CCKEY_TAH_NEW_VIDEO2			("tah_new.video2"),
	CCKEY_TAH_NEW_MAP2				("tah_new.map2"),
	CCKEY_TAH_NEW_QTEXT3			("tah_new.qtext3"),
	CCKEY_TAH_NEW_IMAGE3			("tah_new.image3"),
	CCKEY_TAH_NEW_VIDEO3			("tah_new.video3"),
	CCKEY_TAH_NEW_MAP3				("tah_new.map3"),
	CCKEY_TAH_NOT_NEW				("tah_not.new"),
	/**
	 * An element can be only a digit, as in "tah_not.1", so code that parses these strings must
	 * not expect the part after the dot to be alphabetic.
	 */
	CCKEY_TAH_NOT_1					("tah_not.1"),
	CCKEY_TAH_NOT_2					("tah_not.2"),
	CCKEY_TAH_NOT_3					("tah_not.3"),
	CCKEY_TAH_OTT_TITLE				("tah_ott.title"),
	CCKEY_TAH_OTT_IWK				("tah_ott.iwk"),
	CCKEY_TAH_OTT_QTEXT1			("tah_ott.qtext1"),
	CCKEY_TAH_OTT_IMAGE1			("tah_ott.image1"),
	CCKEY_TAH_OTT_VIDEO1			("tah_ott.video1"),
	CCKEY_TAH_OTT_MAP1				("tah_ott.map1"),
	CCKEY_TAH_OTT_QTEXT2			("tah_ott.qtext2"),
	CCKEY_TAH_OTT_IMAGE2			("tah_ott.image2"),
	CCKEY_TAH_OTT_VIDEO2			("tah_ott.video2"),
	CCKEY_TAH_OTT_MAP2				("tah_ott.map2"),
	CCKEY_TAH_OTT_QTEXT3			("tah_ott.qtext3"),
	CCKEY_TAH_OTT_IMAGE3			("tah_ott.image3"),
	CCKEY_TAH_OTT_VIDEO3			("tah_ott.video3"),
	CCKEY_TAH_OTT_MAP3				("tah_ott.map3"),
	
	// タグ画面系
	CCKEY_TAA_NEW_TITLE				("taa_new.title"),
	/**
	 * Each taa_new slot begins with a profile entry, so a slot has five codes (profileN, qtextN,
	 * imageN, videoN, mapN) where a tah_new slot has four.
	 */
	CCKEY_TAA_NEW_PROFILE1			("taa_new.profile1"),
	CCKEY_TAA_NEW_QTEXT1			("taa_new.qtext1"),
	CCKEY_TAA_NEW_IMAGE1			("taa_new.image1"),
	CCKEY_TAA_NEW_VIDEO1			("taa_new.video1"),
	CCKEY_TAA_NEW_MAP1				("taa_new.map1"),
	CCKEY_TAA_NEW_PROFILE2			("taa_new.profile2"),
	CCKEY_TAA_NEW_QTEXT2			("taa_new.qtext2"),
	CCKEY_TAA_NEW_IMAGE2			("taa_new.image2"),
	CCKEY_TAA_NEW_VIDEO2			("taa_new.video2"),
	CCKEY_TAA_NEW_MAP2				("taa_new.map2"),
	CCKEY_TAA_NEW_PROFILE3			("taa_new.profile3"),
	CCKEY_TAA_NEW_QTEXT3			("taa_new.qtext3"),
	CCKEY_TAA_NEW_IMAGE3			("taa_new.image3"),
	CCKEY_TAA_NEW_VIDEO3			("taa_new.video3"),
	CCKEY_TAA_NEW_MAP3				("taa_new.map3"),
	
	// タグ画面系
	CCKEY_TAH_MSG					("tah.msg"),
	CCKEY_TAH_LIST					("tah.list"),

	CCKEY_TLI_SEARCH				("tli.search"),
	/**
	 * CCKEY_TLI_ALL returns "tli.all", which is not the same group as the "tli_all" sub-area
	 * further down, even though the constant names start alike.
	 */
	CCKEY_TLI_ALL					("tli.all"),
	CCKEY_TLI_LOVE					("tli.love"),
	CCKEY_TLI_SPORTS				("tli.sports"),
	CCKEY_TLI_MUSIC					("tli.music"),
	CCKEY_TLI_GAME					("tli.game"),
	CCKEY_TLI_SMARTPHONE			("tli.smartphone"),
	CCKEY_TLI_POLITICS				("tli.politics"),
	CCKEY_TLI_FASHION				("tli.fashion"),
	CCKEY_TLI_GOURMET				("tli.gourmet"),
	CCKEY_TLI_RECIPE				("tli.recipe"),
	CCKEY_TLI_CHILD					("tli.child"),
	/**
	 * The numbered entries tli.1 to tli.12 sit beside the ten named categories above. The number
	 * exists only inside the string, so CCKEY_TLI_7 returns "tli.7", and a thirteenth entry would
	 * need a new constant.
	 */
	CCKEY_TLI_1						("tli.1"),
	CCKEY_TLI_2						("tli.2"),
	CCKEY_TLI_3						("tli.3"),
	CCKEY_TLI_4						("tli.4"),
	CCKEY_TLI_5						("tli.5"),
	CCKEY_TLI_6						("tli.6"),
	CCKEY_TLI_7						("tli.7"),
	CCKEY_TLI_8						("tli.8"),
	CCKEY_TLI_9						("tli.9"),
	CCKEY_TLI_10					("tli.10"),
	CCKEY_TLI_11					("tli.11"),
	CCKEY_TLI_12					("tli.12"),
	
	CCKEY_TLI_ALL_NEWTAB			("tli_all.newtab"),
	CCKEY_TLI_ALL_ALLTAB			("tli_all.alltab"),
	CCKEY_TLI_ALL_TAGNAME			("tli_all.tagname"),
	CCKEY_TLI_ALL_TAGADD			("tli_all.tagadd"),
	
	/**
	 * These four deprecated constants keep the plain tli prefix for the tab, tagname and tagadd
	 * elements. The tli_all block above carries entries with tagname and tagadd suffixes under a
	 * different group, and both sets still return their own separate strings.
	 */
	@Deprecated
	CCKEY_TLI_RISETAB				("tli.risetab"),
	@Deprecated
	CCKEY_TLI_TOPTAB				("tli.toptab"),
	@Deprecated
	CCKEY_TLI_TAGNAME				("tli.tagname"),
	@Deprecated
	CCKEY_TLI_TAGADD				("tli.tagadd"),
	
	/**
	 * Each named category gets a tagname and tagadd pair whose sub-area matches the first three
	 * letters of the category suffix, so CCKEY_TLI_SPO_TAGADD returns "tli_spo.tagadd". The
	 * numbered categories use the number instead, as in "tli_12.tagname".
	 */
	CCKEY_TLI_LOV_TAGNAME			("tli_lov.tagname"),
	CCKEY_TLI_LOV_TAGADD			("tli_lov.tagadd"),
	CCKEY_TLI_SPO_TAGNAME			("tli_spo.tagname"),
	CCKEY_TLI_SPO_TAGADD			("tli_spo.tagadd"),
	CCKEY_TLI_MUS_TAGNAME			("tli_mus.tagname"),
	CCKEY_TLI_MUS_TAGADD			("tli_mus.tagadd"),
	CCKEY_TLI_GAM_TAGNAME			("tli_gam.tagname"),
	CCKEY_TLI_GAM_TAGADD			("tli_gam.tagadd"),
	CCKEY_TLI_SMA_TAGNAME			("tli_sma.tagname"),
	CCKEY_TLI_SMA_TAGADD			("tli_sma.tagadd"),
	CCKEY_TLI_POL_TAGNAME			("tli_pol.tagname"),
	CCKEY_TLI_POL_TAGADD			("tli_pol.tagadd"),
	CCKEY_TLI_FAS_TAGNAME			("tli_fas.tagname"),
	CCKEY_TLI_FAS_TAGADD			("tli_fas.tagadd"),
	CCKEY_TLI_GOU_TAGNAME			("tli_gou.tagname"),
	CCKEY_TLI_GOU_TAGADD			("tli_gou.tagadd"),
	CCKEY_TLI_REC_TAGNAME			("tli_rec.tagname"),
	CCKEY_TLI_REC_TAGADD			("tli_rec.tagadd"),
	CCKEY_TLI_CHI_TAGNAME			("tli_chi.tagname"),
	CCKEY_TLI_CHI_TAGADD			("tli_chi.tagadd"),
	CCKEY_TLI_1_TAGNAME				("tli_1.tagname"),
	CCKEY_TLI_1_TAGADD				("tli_1.tagadd"),
	CCKEY_TLI_2_TAGNAME				("tli_2.tagname"),
	CCKEY_TLI_2_TAGADD				("tli_2.tagadd"),
	CCKEY_TLI_3_TAGNAME				("tli_3.tagname"),
	CCKEY_TLI_3_TAGADD				("tli_3.tagadd"),
	CCKEY_TLI_4_TAGNAME				("tli_4.tagname"),
	CCKEY_TLI_4_TAGADD				("tli_4.tagadd"),
	CCKEY_TLI_5_TAGNAME				("tli_5.tagname"),
	CCKEY_TLI_5_TAGADD				("tli_5.tagadd"),
	CCKEY_TLI_6_TAGNAME				("tli_6.tagname"),
	CCKEY_TLI_6_TAGADD				("tli_6.tagadd"),
	CCKEY_TLI_7_TAGNAME				("tli_7.tagname"),
	CCKEY_TLI_7_TAGADD				("tli_7.tagadd"),
	CCKEY_TLI_8_TAGNAME				("tli_8.tagname"),
	CCKEY_TLI_8_TAGADD				("tli_8.tagadd"),
	CCKEY_TLI_9_TAGNAME				("tli_9.tagname"),
	CCKEY_TLI_9_TAGADD				("tli_9.tagadd"),
	CCKEY_TLI_10_TAGNAME			("tli_10.tagname"),
	CCKEY_TLI_10_TAGADD				("tli_10.tagadd"),
	CCKEY_TLI_11_TAGNAME			("tli_11.tagname"),
	CCKEY_TLI_11_TAGADD				("tli_11.tagadd"),
	CCKEY_TLI_12_TAGNAME			("tli_12.tagname"),
	CCKEY_TLI_12_TAGADD				("tli_12.tagadd"),
	
	// 個人トピーク系
	CCKEY_PPT_IWK					("ppt.iwk"),
	CCKEY_PPT_QUESTION				("ppt.question"),
	CCKEY_PPT_ANSWER				("ppt.answer"),
	CCKEY_PPT_TAGLIST				("ppt.taglist"),
	CCKEY_PPT_SUBSCRIBE				("ppt.subscribe"),
	
	/**
	 * ppt_ama has eight entries. Its counterpart mpt_ama further down has the same eight plus
	 * createama and stop, so swapping the prefix does not map one list onto the other.
	 */
	CCKEY_PPT_AMA_FOLLOWLIST		("ppt_ama.followlist"),
	CCKEY_PPT_AMA_AMAMORE			("ppt_ama.amamore"),
	CCKEY_PPT_AMA_QPRF				("ppt_ama.qprf"),
	CCKEY_PPT_AMA_QTEXT				("ppt_ama.qtext"),
	CCKEY_PPT_AMA_TAG				("ppt_ama.tag"),
	CCKEY_PPT_AMA_IWK				("ppt_ama.iwk"),
	CCKEY_PPT_AMA_QUESTION			("ppt_ama.question"),
	CCKEY_PPT_AMA_SHARE				("ppt_ama.share"),
	
	CCKEY_PPM_QPRF					("ppm.qprf"),
	CCKEY_PPM_QTEXT					("ppm.qtext"),
	CCKEY_PPM_TAG					("ppm.tag"),
	CCKEY_PPM_IWK					("ppm.iwk"),
	CCKEY_PPM_QUESTION				("ppm.question"),
	CCKEY_PPM_SHARE					("ppm.share"),
	
	/**
	 * ptg and mtl carry the same four suffixes (tagarea, tagrank, help, tagadd) in the same order.
	 */
	CCKEY_PTG_TAGAREA				("ptg.tagarea"),
	CCKEY_PTG_TAGRANK				("ptg.tagrank"),
	CCKEY_PTG_HELP					("ptg.help"),
	CCKEY_PTG_TAGADD				("ptg.tagadd"),
	
	// 個人トピーク系
	CCKEY_PPT_IWK_MORE				("ppt_iwk.more"),
	CCKEY_PPT_IWK_QPRF				("ppt_iwk.qprf"),
	CCKEY_PPT_IWK_QTEXT				("ppt_iwk.qtext"),
	CCKEY_PPT_IWK_TAG				("ppt_iwk.tag"),
	CCKEY_PPT_IWK_ANSWER			("ppt_iwk.answer"),
	CCKEY_PPT_IWK_SHARE				("ppt_iwk.share"),
	CCKEY_PPT_IWK_IWK				("ppt_iwk.iwk"),

	CCKEY_PPC_QPRF					("ppc.qprf"),
	CCKEY_PPC_QTEXT					("ppc.qtext"),
	CCKEY_PPC_TAG					("ppc.tag"),
	CCKEY_PPC_ANSWER				("ppc.answer"),
	CCKEY_PPC_SHARE					("ppc.share"),
	CCKEY_PPC_IWK					("ppc.iwk"),

	CCKEY_PPT_QUE_MORE				("ppt_que.more"),
	CCKEY_PPT_QUE_QPRF				("ppt_que.qprf"),
	CCKEY_PPT_QUE_QTEXT				("ppt_que.qtext"),
	CCKEY_PPT_QUE_TAG				("ppt_que.tag"),
	CCKEY_PPT_QUE_ANSWER			("ppt_que.answer"),
	CCKEY_PPT_QUE_SHARE				("ppt_que.share"),
	CCKEY_PPT_QUE_IWK				("ppt_que.iwk"),

	CCKEY_PPQ_QPRF					("ppq.qprf"),
	CCKEY_PPQ_QTEXT					("ppq.qtext"),
	CCKEY_PPQ_TAG					("ppq.tag"),
	CCKEY_PPQ_ANSWER				("ppq.answer"),
	CCKEY_PPQ_SHARE					("ppq.share"),
	CCKEY_PPQ_IWK					("ppq.iwk"),

	/**
	 * ppt_ans differs from mpt_ans below: it has no qprf entry and puts more last rather than
	 * first. Its constants therefore line up neither by count nor by ordinal with that
	 * counterpart.
	 */
	CCKEY_PPT_ANS_QTEXT				("ppt_ans.qtext"),
	CCKEY_PPT_ANS_TAG				("ppt_ans.tag"),
	CCKEY_PPT_ANS_APRF				("ppt_ans.aprf"),
	CCKEY_PPT_ANS_ATEXT				("ppt_ans.atext"),
	CCKEY_PPT_ANS_IWK				("ppt_ans.iwk"),
	CCKEY_PPT_ANS_QUESTION			("ppt_ans.question"),
	CCKEY_PPT_ANS_SHARE				("ppt_ans.share"),
	CCKEY_PPT_ANS_MORE				("ppt_ans.more"),

	CCKEY_PPA_QPRF					("ppa.qprf"),
	CCKEY_PPA_QTEXT					("ppa.qtext"),
	CCKEY_PPA_TAG					("ppa.tag"),
	CCKEY_PPA_APRF					("ppa.aprf"),
	CCKEY_PPA_ATEXT					("ppa.atext"),
	CCKEY_PPA_IWK					("ppa.iwk"),
	CCKEY_PPA_QUESTION				("ppa.question"),
	CCKEY_PPA_SHARE					("ppa.share"),
	
	/**
	 * ppt_tag holds three of the five suffixes found in mpt_tag. The help and tagadd elements
	 * exist only under mpt_tag.
	 */
	CCKEY_PPT_TAG_TAGAREA			("ppt_tag.tagarea"),
	CCKEY_PPT_TAG_TAGMORE			("ppt_tag.tagmore"),
	CCKEY_PPT_TAG_PREWEEK			("ppt_tag.preweek"),
	
	// マイトピーク系
	CCKEY_MPT_MSG					("mpt.msg"),
	CCKEY_MPT_OTH					("mpt.oth"),
	CCKEY_MPT_TAGLIST				("mpt.taglist"),
	CCKEY_MPT_IWK					("mpt.iwk"),
	CCKEY_MPT_QUESTION				("mpt.question"),
	CCKEY_MPT_ANSWER				("mpt.answer"),
	CCKEY_MPT_PROFEDIT				("mpt.profedit"),
	CCKEY_MPT_POINT					("mpt.point"),
	CCKEY_MPT_INTRODUCE				("mpt.introduce"),
	CCKEY_MPT_EXTOPIC				("mpt.extopic"),
	CCKEY_MPT_NO1TOPIC				("mpt.no1topic"),
	CCKEY_MPT_DOCTOPIC				("mpt.doctopic"),

	CCKEY_MPT_AMA_FOLLOWLIST		("mpt_ama.followlist"),
	CCKEY_MPT_AMA_CREATEAMA			("mpt_ama.createama"),
	CCKEY_MPT_AMA_STOP				("mpt_ama.stop"),
	CCKEY_MPT_AMA_AMAMORE			("mpt_ama.amamore"),
	CCKEY_MPT_AMA_QPRF				("mpt_ama.qprf"),
	CCKEY_MPT_AMA_QTEXT				("mpt_ama.qtext"),
	CCKEY_MPT_AMA_TAG				("mpt_ama.tag"),
	CCKEY_MPT_AMA_IWK				("mpt_ama.iwk"),
	CCKEY_MPT_AMA_QUESTION			("mpt_ama.question"),
	CCKEY_MPT_AMA_SHARE				("mpt_ama.share"),
	
	CCKEY_MAU_LIST					("mau.list"),
	CCKEY_MAU_FOLLOW					("mau.follow"),
	
	CCKEY_MAM_QPRF					("mam.qprf"),
	CCKEY_MAM_QTEXT					("mam.qtext"),
	CCKEY_MAM_TAG					("mam.tag"),
	CCKEY_MAM_IWK					("mam.iwk"),
	CCKEY_MAM_QUESTION				("mam.question"),
	CCKEY_MAM_SHARE					("mam.share"),
	
	CCKEY_MPT_TAG_TAGAREA			("mpt_tag.tagarea"),
	CCKEY_MPT_TAG_TAGMORE			("mpt_tag.tagmore"),
	CCKEY_MPT_TAG_HELP				("mpt_tag.help"),
	CCKEY_MPT_TAG_TAGADD			("mpt_tag.tagadd"),
	CCKEY_MPT_TAG_PREWEEK			("mpt_tag.preweek"),
	
	CCKEY_MTL_TAGAREA				("mtl.tagarea"),
	CCKEY_MTL_TAGRANK				("mtl.tagrank"),
	CCKEY_MTL_HELP					("mtl.help"),
	CCKEY_MTL_TAGADD				("mtl.tagadd"),
	
	// マイトピーク系
	CCKEY_MPT_IWK_MORE				("mpt_iwk.more"),
	CCKEY_MPT_IWK_QPRF				("mpt_iwk.qprf"),
	CCKEY_MPT_IWK_QTEXT				("mpt_iwk.qtext"),
	CCKEY_MPT_IWK_TAG				("mpt_iwk.tag"),
	CCKEY_MPT_IWK_ANSWER			("mpt_iwk.answer"),
	CCKEY_MPT_IWK_SHARE				("mpt_iwk.share"),
	CCKEY_MPT_IWK_IWK				("mpt_iwk.iwk"),

	CCKEY_MPC_QPRF					("mpc.qprf"),
	CCKEY_MPC_QTEXT					("mpc.qtext"),
	CCKEY_MPC_TAG					("mpc.tag"),
	CCKEY_MPC_ANSWER				("mpc.answer"),
	CCKEY_MPC_SHARE					("mpc.share"),
	CCKEY_MPC_IWK					("mpc.iwk"),

	CCKEY_MPT_QUE_MORE				("mpt_que.more"),
	CCKEY_MPT_QUE_QPRF				("mpt_que.qprf"),
	CCKEY_MPT_QUE_QTEXT				("mpt_que.qtext"),
	CCKEY_MPT_QUE_TAG				("mpt_que.tag"),
	CCKEY_MPT_QUE_ANSWER			("mpt_que.answer"),
	CCKEY_MPT_QUE_SHARE				("mpt_que.share"),
	CCKEY_MPT_QUE_IWK				("mpt_que.iwk"),

	CCKEY_MPQ_QPRF					("mpq.qprf"),
	CCKEY_MPQ_QTEXT					("mpq.qtext"),
	CCKEY_MPQ_TAG					("mpq.tag"),
	CCKEY_MPQ_ANSWER				("mpq.answer"),
	CCKEY_MPQ_SHARE					("mpq.share"),
	CCKEY_MPQ_IWK					("mpq.iwk"),

	CCKEY_MPT_ANS_MORE				("mpt_ans.more"),
	CCKEY_MPT_ANS_QPRF				("mpt_ans.qprf"),
	CCKEY_MPT_ANS_QTEXT				("mpt_ans.qtext"),
	CCKEY_MPT_ANS_TAG				("mpt_ans.tag"),
	CCKEY_MPT_ANS_APRF				("mpt_ans.aprf"),
	CCKEY_MPT_ANS_ATEXT				("mpt_ans.atext"),
	CCKEY_MPT_ANS_IWK				("mpt_ans.iwk"),
	CCKEY_MPT_ANS_QUESTION			("mpt_ans.question"),
	CCKEY_MPT_ANS_SHARE				("mpt_ans.share"),
	
	// マイトピーク系（通知）
	CCKEY_MPT_NOT_CONTENT			("mpt_not.content"),
	CCKEY_MPT_NOT_PROFILE			("mpt_not.profile"),
	CCKEY_MPT_NOT_TOPIC				("mpt_not.topic"),
	
	// マイトピーク系
	CCKEY_MNL_CONTENT				("mnl.content"),
	CCKEY_MNL_PROFILE				("mnl.profile"),
	CCKEY_MNL_TOPIC					("mnl.topic"),
	
	// マイトピーク系
	CCKEY_MAA_QPRF					("maa.qprf"),
	CCKEY_MAA_QTEXT					("maa.qtext"),
	CCKEY_MAA_TAG					("maa.tag"),
	CCKEY_MAA_APRF					("maa.aprf"),
	CCKEY_MAA_ATEXT					("maa.atext"),
	CCKEY_MAA_IWK					("maa.iwk"),
	CCKEY_MAA_QUESTION				("maa.question"),
	CCKEY_MAA_SHARE					("maa.share"),

	// 設定・その他系
	CCKEY_SET_ICON					("set.icon"),
	CCKEY_SET_NAME					("set.name"),
	CCKEY_SET_PROFILE				("set.profile"),
	CCKEY_SET_ACTDEL				("set.actdel"),
	/**
	 * Plain otr entries and the otr_pex, otr_liq, otr_inv and otr_blc sub-areas share their first
	 * letters but are different groups, so grouping by the text before the dot puts "otr.setting"
	 * and "otr_pex.tool" in separate buckets.
	 */
	CCKEY_OTR_EXCHANGE				("otr.exchange"),
	CCKEY_OTR_SETTING				("otr.setting"),
	CCKEY_OTR_INVITE				("otr.invite"),
	CCKEY_OTR_HELP					("otr.help"),
	CCKEY_OTR_NOTICE				("otr.notice"),
	CCKEY_OTR_BLOCK					("otr.block"),
	CCKEY_OTR_ABOUT					("otr.about"),
	CCKEY_OTR_RULE					("otr.rule"),
	CCKEY_OTR_PEX_POINTEX			("otr_pex.pointex"),
	CCKEY_OTR_PEX_MANCODE			("otr_pex.mancode"),
	CCKEY_OTR_PEX_CHANGECASH		("otr_pex.changecash"),
	CCKEY_OTR_PEX_CHANGEGIFT		("otr_pex.changegift"),
	CCKEY_OTR_PEX_REQUEST			("otr_pex.request"),
	CCKEY_OTR_PEX_LINESTORELINK		("otr_pex.linestorelink"),
	CCKEY_OTR_PEX_PCPAGE			("otr_pex.pcpage"),
	CCKEY_OTR_PEX_TOOL				("otr_pex.tool"),
	CCKEY_OTR_PEX_CHANGEPAY			("otr_pex.changepay"),
	CCKEY_OTR_PEX_SELECTBANK		("otr_pex.selectbank"),
	CCKEY_OTR_PEX_SELECTPAY			("otr_pex.selectpay"),
	CCKEY_OTR_PEX_HOWTOCHARGE		("otr_pex.howtocharge"),
	CCKEY_OTR_PEX_ABOUTLINEPAY		("otr_pex.aboutlinepay"),
	CCKEY_OTR_PEX_LINEPAYLINK		("otr_pex.linepaylink"),
	CCKEY_OTR_LIQ_TERMS				("otr_liq.terms"),
	CCKEY_OTR_LIQ_POLICY			("otr_liq.policy"),
	CCKEY_OTR_INV_REQUEST			("otr_inv.request"),
	CCKEY_OTR_INV_STAMPCARD			("otr_inv.stampcard"),
	CCKEY_OTR_BLC_NORMAL			("otr_blc.normal"),
	CCKEY_OTR_BLC_AN				("otr_blc.an"),
	CCKEY_OTR_BLC_NORMALRESET		("otr_blc.normalreset"),
	CCKEY_OTR_BLC_NORMALUSER		("otr_blc.normaluser"),
	CCKEY_OTR_BLC_RESET				("otr_blc.reset"),
	CCKEY_OTR_BLC_USER				("otr_blc.user"),
	
	// 質問画面系
	CCKEY_QEN_HOME					("qen.home"),
	CCKEY_QEN_AMA					("qen.ama"),
	CCKEY_QEN_OUTLINK				("qen.outlink"),
	CCKEY_QEN_QMORE					("qen.qmore"),
	CCKEY_QEN_QREPORT				("qen.qreport"),
	CCKEY_QEN_QDEL					("qen.qdel"),
	CCKEY_QEN_QMODIFY				("qen.qmodify"),
	CCKEY_QEN_QCOPY					("qen.qcopy"),
	CCKEY_QEN_AMORE					("qen.amore"),
	CCKEY_QEN_AREPORT				("qen.areport"),
	CCKEY_QEN_ADEL					("qen.adel"),
	CCKEY_QEN_AMODIFY				("qen.amodify"),
	CCKEY_QEN_ACOPY					("qen.acopy"),
	CCKEY_QEN_ABLOCK				("qen.ablock"),
	CCKEY_QEN_QPRF					("qen.qprf"),
	CCKEY_QEN_QIMAGE				("qen.qimage"),
	CCKEY_QEN_QVIDEO				("qen.qvideo"),
	CCKEY_QEN_QMAP					("qen.qmap"),
	CCKEY_QEN_QTAG					("qen.qtag"),
	CCKEY_QEN_IWK					("qen.iwk"),
	CCKEY_QEN_ANSWER				("qen.answer"),
	CCKEY_QEN_SHARE					("qen.share"),
	CCKEY_QEN_AIMAGE				("qen.aimage"),
	CCKEY_QEN_AVIDEO				("qen.avideo"),
	CCKEY_QEN_AMAP					("qen.amap"),
	CCKEY_QEN_APRF					("qen.aprf"),
	CCKEY_QEN_GOOD					("qen.good"),
	CCKEY_QEN_ANSMORE				("qen.ansmore"),
	
	CCKEY_QEN_REL_QAREA				("qen_rel.qarea"),
	CCKEY_QEN_FOR_QAREA				("qen_for.qarea"),
	CCKEY_AEN_OTH_LIST				("aen_oth.list"),
	
	/**
	 * qen_hot and qen_new each hold tab, list and more in that order.
	 */
	CCKEY_QEN_HOT_TAB				("qen_hot.tab"),
	CCKEY_QEN_HOT_LIST				("qen_hot.list"),
	CCKEY_QEN_HOT_MORE				("qen_hot.more"),
	
	CCKEY_QEN_NEW_TAB				("qen_new.tab"),
	CCKEY_QEN_NEW_LIST				("qen_new.list"),
	CCKEY_QEN_NEW_MORE				("qen_new.more"),
	
	/**
	 * These pickup constants do not follow the name-to-code pattern:
	 * CCKEY_QEN_PICKUP_QUESTION_MORE returns "qen.questionmore" and CCKEY_QEN_PICKUP_AMA_MORE
	 * returns "qen.amamore". The string cannot be rebuilt from the constant name, so read it
	 * through getnClickCode.
	 */
	CCKEY_QEN_PICKUP_QUESTION			("qen.pickupquestion"),
	CCKEY_QEN_PICKUP_QUESTION_MORE		("qen.questionmore"),
	CCKEY_QEN_PICKUP_AMA			("qen.pickupama"),
	CCKEY_QEN_PICKUP_AMA_MORE			("qen.amamore"),
	CCKEY_AEN_OTH_PICKUP_AMA				("aen_oth.pickupama"),
	CCKEY_AEN_OTH_PICKUP_AMA_MORE		("aen_oth.amamore"),
	
	CCKEY_QEN_CONTINUE				("qen.continue"),
	CCKEY_QEN_GOODUSERLIST			("qen.gooduserlist"),
	
	CCKEY_AEN_FINISH				("aen.finish"),
	CCKEY_AEN_CREATQUESTION			("aen.creatquestion"),
	CCKEY_AEN_QUESTION				("aen.question"),
	CCKEY_AEN_UQUESTION				("aen.uquestion"),
	CCKEY_AEN_MQPRF					("aen.mprf"),
	CCKEY_AEN_MIMAGE				("aen.mimage"),
	CCKEY_AEN_MVIDEO				("aen.mvideo"),
	CCKEY_AEN_MMAP					("aen.mmap"),
	CCKEY_AEN_MTAG					("aen.mtag"),
	CCKEY_AEN_MIWK					("aen.miwk"),
	CCKEY_AEN_MSHARE				("aen.mshare"),
	CCKEY_AEN_QPRF					("aen.qprf"),
	CCKEY_AEN_QTEXT					("aen.qtext"),
	CCKEY_AEN_QIMAGE				("aen.qimage"),
	CCKEY_AEN_QVIDEO				("aen.qvideo"),
	CCKEY_AEN_QMAP					("aen.qmap"),
	CCKEY_AEN_QIWK					("aen.qiwk"),
	CCKEY_AEN_QANSWER				("aen.qanswer"),
	CCKEY_AEN_QSHARE				("aen.qshare"),
	/**
	 * The m-lettered aen entries mmore, mreport, mdel, mmodify and mcopy mirror the per-item
	 * action sets of qen above, under their own letter.
	 */
	CCKEY_AEN_MMORE					("aen.mmore"),
	CCKEY_AEN_MREPORT				("aen.mreport"),
	CCKEY_AEN_MDEL					("aen.mdel"),
	CCKEY_AEN_MMODIFY				("aen.mmodify"),
	CCKEY_AEN_MCOPY					("aen.mcopy"),
	CCKEY_AEN_OUTLINK				("aen.outlink"),
	/**
	 * The shareline, sharefb, sharetw and sharemore suffixes appear together, in this order, under
	 * aen, vie, awe and eqe.
	 */
	CCKEY_AEN_SHARELINE				("aen.shareline"),
	CCKEY_AEN_SHAREFB				("aen.sharefb"),
	CCKEY_AEN_SHARETW				("aen.sharetw"),
	CCKEY_AEN_SHAREMORE				("aen.sharemore"),
	
	CCKEY_TEN_SEARCH				("ten.search"),
	CCKEY_TEN_NO1					("ten.no1"),
	CCKEY_TEN_EXPERT				("ten.expert"),
	CCKEY_TEN_QUESTION				("ten.question"),
	CCKEY_TEN_TAGADD				("ten.tagadd"),
	CCKEY_TEN_RANKING				("ten.ranking"),
	CCKEY_TEN_NEW					("ten.new"),
	CCKEY_TEN_TREND					("ten.trend"),
	CCKEY_TEN_UNRESOLVED			("ten.unresolved"),
	CCKEY_TEN_AMA_EXPERT			("ten.amaexpert"),
	CCKEY_TEN_NOTE					("ten.note"),
	CCKEY_TEN_RECTOPIC				("ten.rectopic"),
	CCKEY_TEN_RECSUB				("ten.recsub"),
	
	/**
	 * ten_new, ten_tre and ten_unr carry the same nine suffixes in the same order: qprf, qtext,
	 * tag, image, video, map, iwk, answer, share.
	 */
	CCKEY_TEN_NEW_QPRF				("ten_new.qprf"),
	CCKEY_TEN_NEW_QTEXT				("ten_new.qtext"),
	CCKEY_TEN_NEW_TAG				("ten_new.tag"),
	CCKEY_TEN_NEW_IMAGE				("ten_new.image"),
	CCKEY_TEN_NEW_VIDEO				("ten_new.video"),
	CCKEY_TEN_NEW_MAP				("ten_new.map"),
	CCKEY_TEN_NEW_IWK				("ten_new.iwk"),
	CCKEY_TEN_NEW_ANSWER			("ten_new.answer"),
	CCKEY_TEN_NEW_SHARE				("ten_new.share"),

	CCKEY_TEN_TRE_QPRF				("ten_tre.qprf"),
	CCKEY_TEN_TRE_QTEXT				("ten_tre.qtext"),
	CCKEY_TEN_TRE_TAG				("ten_tre.tag"),
	CCKEY_TEN_TRE_IMAGE				("ten_tre.image"),
	CCKEY_TEN_TRE_VIDEO				("ten_tre.video"),
	CCKEY_TEN_TRE_MAP				("ten_tre.map"),
	CCKEY_TEN_TRE_IWK				("ten_tre.iwk"),
	CCKEY_TEN_TRE_ANSWER			("ten_tre.answer"),
	CCKEY_TEN_TRE_SHARE				("ten_tre.share"),

	CCKEY_TEN_UNR_QPRF				("ten_unr.qprf"),
	CCKEY_TEN_UNR_QTEXT				("ten_unr.qtext"),
	CCKEY_TEN_UNR_TAG				("ten_unr.tag"),
	CCKEY_TEN_UNR_IMAGE				("ten_unr.image"),
	CCKEY_TEN_UNR_VIDEO				("ten_unr.video"),
	CCKEY_TEN_UNR_MAP				("ten_unr.map"),
	CCKEY_TEN_UNR_IWK				("ten_unr.iwk"),
	CCKEY_TEN_UNR_ANSWER			("ten_unr.answer"),
	CCKEY_TEN_UNR_SHARE				("ten_unr.share"),
	
	CCKEY_TGT_EVENT					("tgt.event"),
	CCKEY_TGT_BANNER				("tgt.banner"),
	
	CCKEY_TEN_RAN_NOW				("ten_unr.now"),
	CCKEY_TEN_RAN_NOWUSER			("ten_unr.nowuser"),
	CCKEY_TEN_RAN_LASTWEEK			("ten_unr.lastweek"),
	CCKEY_TEN_RAN_LASTWEEKUSER		("ten_unr.lastweekuser"),
	CCKEY_TEN_RAN_BEFORELAST		("ten_unr.beforlast"),
	CCKEY_TEN_RAN_BEFORELASTUSER	("ten_unr.beforelastuser"),
	CCKEY_TEN_RAN_USER				("ten_ran.user"),
	
	CCKEY_RAN_MSG					("ran.msg"),
	CCKEY_RAN_RAN_BANNER			("ran_ran.banner"),
	CCKEY_RAN_TOP_BANNER			("ran_top.banner"),
	CCKEY_RAN_DOC_BANNER			("ran_doc.banner"),
	/**
	 * In ran_iwk, tag comes after map rather than after qtext. That order affects only values()
	 * and ordinal(), not the strings.
	 */
	CCKEY_RAN_IWK_QPRF				("ran_iwk.qprf"),
	CCKEY_RAN_IWK_QTEXT				("ran_iwk.qtext"),
	CCKEY_RAN_IWK_IMAGE				("ran_iwk.image"),
	CCKEY_RAN_IWK_VIDEO				("ran_iwk.video"),
	CCKEY_RAN_IWK_MAP				("ran_iwk.map"),
	CCKEY_RAN_IWK_TAG				("ran_iwk.tag"),
	CCKEY_RAN_IWK_IWK				("ran_iwk.iwk"),
	CCKEY_RAN_IWK_ANSWER			("ran_iwk.answer"),
	CCKEY_RAN_IWK_SHARE				("ran_iwk.share"),
	CCKEY_RAN_ANS_USER				("ran_ans.user"),

	CCKEY_RAN_EXP_LIST				("ran_exp.list"),
	CCKEY_RAN_EXP_FOLLOW			("ran_exp.follow"),
	
	CCKEY_QOP_SHARE					("qop.share"),
	
	// 質問ウィザード系
	CCKEY_QWR_NEXT					("qwr.next"),
	CCKEY_QWR_PREVIOUS				("qwr.previous"),
	CCKEY_QWR_CANCEL				("qwr.cancel"),
	CCKEY_QWR_SEARCH				("qwr.search"),
	/**
	 * In the qwr block, compound actions are joined into one word after the dot, as in
	 * "qwr.searchsuggest" and "qwr.notagyes". Each qwr code keeps a single dot even when the
	 * constant name has extra underscores.
	 */
	CCKEY_QWR_SEARCH_SUGGEST		("qwr.searchsuggest"),
	CCKEY_QWR_SEARCH_CANCEL			("qwr.searchcancel"),
	CCKEY_QWR_POST					("qwr.post"),
	CCKEY_QWR_NOTAG					("qwr.notag"),
	CCKEY_QWR_NOTAG_YES				("qwr.notagyes"),
	CCKEY_QWR_NOTAG_NO				("qwr.notagno"),
	CCKEY_QWR_ANONYMOUS				("qwr.anonymous"),
	CCKEY_QWR_SALLY					("qwr.sally"),
	CCKEY_QWR_TEXT					("qwr.text"),
	CCKEY_QWR_TEXTJP				("qwr.textjp"),
	CCKEY_QWR_USATA_NEKOTA			("qwr.usatanekota"),
	CCKEY_QAP_SALLY					("qap.sally"),
	CCKEY_QAP_TEXT					("qap.text"),
	CCKEY_QAP_TEXTJP				("qwr.textjp"),
	CCKEY_QAP_USATA_NEKOTA			("qwr.usatanekota"),
	
	/**
	 * qam has its own next, search, searchsuggest, post, notag and anonymous entries. It also has
	 * amaduration, which no other constant here uses.
	 */
	CCKEY_QAM_NEXT					("qam.next"),
	CCKEY_QAM_SEARCH				("qam.search"),
	CCKEY_QAM_SEARCH_SUGGEST		("qam.searchsuggest"),
	CCKEY_QAM_POST					("qam.post"),
	CCKEY_QAM_NOTAG					("qam.notag"),
	CCKEY_QAM_NOTAG_YES				("qam.notagyes"),
	CCKEY_QAM_NOTAG_NO				("qam.notagno"),
	CCKEY_QAM_ANONYMOUS				("qam.anonymous"),
	CCKEY_QAM_AMADURATION			("qam.amaduration"),
	CCKEY_QAM_SALLY					("qam.sally"),
	CCKEY_QAM_TEXT	    			("qam.text"),
	CCKEY_QAM_TEXTJP				("qwr.textjp"),
	CCKEY_QAM_USATA_NEKOTA			("qwr.usatanekota"),
	CCKEY_QAQ_POST					("qaq.post"),
	CCKEY_QAQ_ANONYMOUS				("qaq.anonymous"),
	CCKEY_QAQ_SALLY					("qaq.sally"),
	CCKEY_QAQ_TEXT	     			("qaq.text"),
	CCKEY_QAQ_TEXTJP				("qwr.textjp"),
	CCKEY_QAQ_USATA_NEKOTA			("qwr.usatanekota"),
	
	@Deprecated
	CCKEY_PKU_QUESTION				("pku.question"),
	@Deprecated
	CCKEY_PKU_AMA					("pku.ama"),
	/**
	 * CCKEY_PKU_USER is the only one of the five plain pku constants that is not deprecated. The
	 * question, ama, answer and note entries stay usable but are flagged.
	 */
	CCKEY_PKU_USER					("pku.user"),
	@Deprecated
	CCKEY_PKU_ANSWER				("pku.answer"),
	@Deprecated
	CCKEY_PKU_NOTE					("pku.note"),
	
	CCKEY_PKU_QUE_GROUP				("pku_que.group"),
	/**
	 * This is the only code here that holds a java.util.Formatter placeholder. getnClickCode
	 * returns it unformatted, so the caller must run String.format(code, n) first; for example, n
	 * = 3 gives "pku_qgroup.3". Used as is, the code is the literal "pku_qgroup.%d". A non-integer
	 * argument throws IllegalFormatConversionException, and a missing one throws
	 * MissingFormatArgumentException.
	 */
	CCKEY_PKU_QUE_GROUP_N			("pku_qgroup.%d"),
	CCKEY_PKU_QUE_QPRF				("pku_que.qprf"),
	CCKEY_PKU_QUE_QTEXT				("pku_que.qtext"),
	CCKEY_PKU_QUE_TAG				("pku_que.tag"),
	CCKEY_PKU_QUE_IMAGE				("pku_que.image"),
	CCKEY_PKU_QUE_VIDEO				("pku_que.video"),
	CCKEY_PKU_QUE_MAP				("pku_que.map"),
	CCKEY_PKU_QUE_APRF				("pku_que.aprf"),
	CCKEY_PKU_QUE_ATEXT				("pku_que.atext"),
	CCKEY_PKU_QUE_IWK				("pku_que.iwk"),
	CCKEY_PKU_QUE_ANSWER			("pku_que.answer"),
	CCKEY_PKU_QUE_SHARE				("pku_que.share"),
	
	CCKEY_PKU_ANS_ATEXT				("pku_ans.atext"),
	CCKEY_PKU_ANS_IMAGE				("pku_ans.image"),
	CCKEY_PKU_ANS_VIDEO				("pku_ans.video"),
	CCKEY_PKU_ANS_MAP				("pku_ans.map"),
	CCKEY_PKU_ANS_GOOD				("pku_ans.good"),
	CCKEY_PKU_ANS_SHARE				("pku_ans.share"),

	CCKEY_PKU_AMA_QPRF				("pku_ama.qprf"),
	CCKEY_PKU_AMA_QTEXT				("pku_ama.qtext"),
	CCKEY_PKU_AMA_TAG				("pku_ama.tag"),
	CCKEY_PKU_AMA_IMAGE				("pku_ama.image"),
	CCKEY_PKU_AMA_VIDEO				("pku_ama.video"),
	CCKEY_PKU_AMA_MAP				("pku_ama.map"),
	CCKEY_PKU_AMA_IWK				("pku_ama.iwk"),
	CCKEY_PKU_AMA_QUESTION			("pku_ama.question"),
	CCKEY_PKU_AMA_SHARE				("pku_ama.share"),
	
	/**
	 * pku_usr holds groups of user, contents and follow elements, each with a few letters in
	 * front, e.g. docuser, dcontents, dfollow. The constant names spell USER while the string uses
	 * "usr".
	 */
	CCKEY_PKU_USER_PKUSER			("pku_usr.pkuser"),
	CCKEY_PKU_USER_CONTENTS			("pku_usr.contents"),
	CCKEY_PKU_USER_FOLLOW			("pku_usr.follow"),
	CCKEY_PKU_USER_DOCUSER			("pku_usr.docuser"),
	CCKEY_PKU_USER_DCONTENTS		("pku_usr.dcontents"),
	CCKEY_PKU_USER_DFOLLOW			("pku_usr.dfollow"),
	CCKEY_PKU_USER_OAUSER			("pku_usr.oauser"),
	CCKEY_PKU_USER_OACONTENTS		("pku_usr.oacontents"),
	CCKEY_PKU_USER_OAFOLLOW			("pku_usr.oafollow"),
	/**
	 * Marking these ex entries deprecated keeps their strings and ordinals, so existing callers
	 * still compile, with a warning.
	 */
	@Deprecated
	CCKEY_PKU_USER_EXUSER			("pku_usr.exuser"),
	@Deprecated
	CCKEY_PKU_USER_EXCONTENTS		("pku_usr.excontents"),
	@Deprecated
	CCKEY_PKU_USER_EXFOLLOW			("pku_usr.exfollow"),

	CCKEY_VIE_SHARELINE				("vie.shareline"),
	CCKEY_VIE_SHAREFB				("vie.sharefb"),
	CCKEY_VIE_SHARETW				("vie.sharetw"),
	CCKEY_VIE_SHAREMORE				("vie.sharemore"),
	CCKEY_VIE_OUTLINK				("vie.outlink"),
	CCKEY_VIE_DOWNLOAD				("vie.download"),
	
	// トップページ系
	CCKEY_HOM_BANNER				("hom.banner"),
	CCKEY_HOM_BANNER1				("hom.banner1"),
	CCKEY_HOM_BANNER2				("hom.banner2"),
	CCKEY_HOM_BANNER3				("hom.banner3"),
	CCKEY_HOM_MSG					("hom.msg"),
	CCKEY_HOM_SEARCH				("hom.search"),
	CCKEY_HOM_LOGINBANNER			("hom.loginbanner"),
	CCKEY_HOM_TOPICLIST				("hom.topiclist"),
	CCKEY_HOM_ADDTOPIC				("hom.addtopic"),
	
	CCKEY_HOM_REC_CONTENTS			("hom_rec.contents"),
	CCKEY_HOM_REC_SUB				("hom_rec.sub"),
	
	CCKEY_HOM_STATUSBOARD			("hom.statusboard"),
	
	CCKEY_STB_UPI					("stb.upi"),

	CCKEY_HOM_FLT_ALL				("hom_flt.all"),
	CCKEY_HOM_FLT_MYQ				("hom_flt.myq"),
	CCKEY_HOM_FLT_TAGALL			("hom_flt.tagall"),
	CCKEY_HOM_FLT_TAG				("hom_flt.tag"),
	CCKEY_HOM_FLT_MORE				("hom_flt.more"),
	CCKEY_HOM_PIC_TOP				("hom_pic.top"),
	CCKEY_HOM_PIC_LIST				("hom_pic.list"),
	CCKEY_HOM_PIC_USER				("hom_pic.user"),
	CCKEY_HOM_PIC_AMA				("hom_pic.ama"),
	CCKEY_HOM_PIC_FOLLOW			("hom_pic.follow"),
	/**
	 * hom_pic.normal1 to hom_pic.normal5 are fixed entries. A sixth slot needs a new constant,
	 * unlike the formatted pku_qgroup code, which takes any integer.
	 */
	CCKEY_HOM_PIC_NORMAL1			("hom_pic.normal1"),
	CCKEY_HOM_PIC_NORMAL2			("hom_pic.normal2"),
	CCKEY_HOM_PIC_NORMAL3			("hom_pic.normal3"),
	CCKEY_HOM_PIC_NORMAL4			("hom_pic.normal4"),
	CCKEY_HOM_PIC_NORMAL5			("hom_pic.normal5"),
	
	CCKEY_HOM_THO_QPRF				("hom_tho.qprf"),
	CCKEY_HOM_THO_QTEXT				("hom_tho.qtext"),
	CCKEY_HOM_THO_TAG				("hom_tho.tag"),
	CCKEY_HOM_THO_IMAGE				("hom_tho.image"),
	CCKEY_HOM_THO_VIDEO				("hom_tho.video"),
	CCKEY_HOM_THO_MAP				("hom_tho.map"),
	CCKEY_HOM_THO_APRF				("hom_tho.aprf"),
	CCKEY_HOM_THO_ANS				("hom_tho.atext"),
	CCKEY_HOM_THO_IWK				("hom_tho.iwk"),
	CCKEY_HOM_THO_ANSWER			("hom_tho.answer"),
	CCKEY_HOM_THO_SHARE				("hom_tho.share"),
	
	/**
	 * hom_ama has no aprf, atext or answer entry and uses question instead, as ppt_ama, mpt_ama
	 * and mam do.
	 */
	CCKEY_HOM_AMA_QPRF				("hom_ama.qprf"),
	CCKEY_HOM_AMA_QTEXT				("hom_ama.qtext"),
	CCKEY_HOM_AMA_TAG				("hom_ama.tag"),
	CCKEY_HOM_AMA_IMAGE				("hom_ama.image"),
	CCKEY_HOM_AMA_VIDEO				("hom_ama.video"),
	CCKEY_HOM_AMA_MAP				("hom_ama.map"),
	CCKEY_HOM_AMA_IWK				("hom_ama.iwk"),
	CCKEY_HOM_AMA_QUESTION			("hom_ama.question"),
	CCKEY_HOM_AMA_SHARE				("hom_ama.share"),
	
	CCKEY_HOM_AMQ_ACTIVITY			("hom_amq.activity"),
	CCKEY_HOM_AMQ_QPRF				("hom_amq.qprf"),
	CCKEY_HOM_AMQ_QTEXT				("hom_amq.qtext"),
	CCKEY_HOM_AMQ_TAG				("hom_amq.tag"),
	CCKEY_HOM_AMQ_IMAGE				("hom_amq.image"),
	CCKEY_HOM_AMQ_VIDEO				("hom_amq.video"),
	CCKEY_HOM_AMQ_MAP				("hom_amq.map"),
	CCKEY_HOM_AMQ_APRF				("hom_amq.aprf"),
	CCKEY_HOM_AMQ_ATEXT				("hom_amq.atext"),
	CCKEY_HOM_AMQ_IWK				("hom_amq.iwk"),
	CCKEY_HOM_AMQ_ANSWER			("hom_amq.answer"),
	CCKEY_HOM_AMQ_SHARE				("hom_amq.share"),
	
	/**
	 * awe names its per-item actions with whole words (more, report, delete, modify, copy, block),
	 * while qen uses shortened q- and a-lettered forms.
	 */
	CCKEY_AWE_HOME					("awe.home"),
	CCKEY_AWE_OUTLINK				("awe.outlink"),
	CCKEY_AWE_IMAGE					("awe.image"),
	CCKEY_AWE_VIDEO					("awe.video"),
	CCKEY_AWE_MAP					("awe.map"),
	CCKEY_AWE_GOODBUTTON			("awe.goodbutton"),
	CCKEY_AWE_MORE					("awe.more"),
	CCKEY_AWE_REPORT				("awe.report"),
	CCKEY_AWE_DELETE				("awe.delete"),
	CCKEY_AWE_MODIFY				("awe.modify"),
	CCKEY_AWE_COPY					("awe.copy"),
	CCKEY_AWE_BLOCK					("awe.block"),
	CCKEY_AWE_AMALINK				("awe.amalink"),
	CCKEY_AWE_QLINK					("awe.qlink"),
	CCKEY_AWE_QLIST					("awe.qlist"),
	CCKEY_AWE_HOTANSWER				("awe.hotanswer"),
	CCKEY_AWE_SHARELINE				("awe.shareline"),
	CCKEY_AWE_SHAREFB				("awe.sharefb"),
	CCKEY_AWE_SHARETW				("awe.sharetw"),
	CCKEY_AWE_SHAREMORE				("awe.sharemore"),
	CCKEY_AWE_GOODUSERLIST			("awe.gooduserlist"),
	CCKEY_GUL_USER					("gul.user"),
	
	// アンケート系
	CCKEY_HOM_ENQ_ETEXT				("hom_enq.etext"),
	CCKEY_HOM_ENQ_ETITLEIMAGE		("hom_enq.etitleimage"),
	CCKEY_HOM_ENQ_ECHECK			("hom_enq.echeck"),
	CCKEY_HOM_ENQ_EITEMIMAGE		("hom_enq.eitemimage"),
	CCKEY_HOM_ENQ_EIWK				("hom_enq.eiwk"),
	CCKEY_HOM_ENQ_ESHARE			("hom_enq.eshare"),
	
	CCKEY_TEN_NEW_ETEXT				("ten_new.etext"),
	CCKEY_TEN_NEW_ETITLEIMAGE		("ten_new.etitleimage"),
	CCKEY_TEN_NEW_ECHECK			("ten_new.echeck"),
	CCKEY_TEN_NEW_EITEMIMAGE		("ten_new.eitemimage"),
	CCKEY_TEN_NEW_EIWK				("ten_new.eiwk"),
	CCKEY_TEN_NEW_ESHARE			("ten_new.eshare"),
	
	/**
	 * eqe has no etext entry. Besides the share quartet it adds good, otherenquete, eshare and
	 * outlink.
	 */
	CCKEY_EQE_ETITLEIMAGE			("eqe.etitleimage"),
	CCKEY_EQE_ECHECK				("eqe.echeck"),
	CCKEY_EQE_EITEMIMAGE			("eqe.eitemimage"),
	CCKEY_EQE_EIWK					("eqe.eiwk"),
	CCKEY_EQE_GOOD					("eqe.good"),
	CCKEY_EQE_SHARELINE				("eqe.shareline"),
	CCKEY_EQE_SHAREFB				("eqe.sharefb"),
	CCKEY_EQE_SHARETW				("eqe.sharetw"),
	CCKEY_EQE_SHAREMORE				("eqe.sharemore"),
	CCKEY_EQE_OTHERENQUETE			("eqe.otherenquete"),
	CCKEY_EQE_ESHARE				("eqe.eshare"),
	CCKEY_EQE_OUTLINK				("eqe.outlink"),
	
	// フォロー画面
	CCKEY_FOL_TWITTER				("fol.twitter"),
	CCKEY_FOL_FACEBOOK				("fol.facebook"),
	CCKEY_FOL_LINEFRIEND			("fol.linefriend"),
	CCKEY_FOL_CLOSE					("fol.close"),
	
	// レビュー画面
	CCKEY_REV_REVIEW				("rev.review"),
	CCKEY_REV_CLOSE					("rev.close"),
	
	/**
	 * not_cov, not_pag and not_fin each end with the same run: menu, copy, report, edit, delete.
	 */
	CCKEY_NOT_COV_WEB				("not_cov.web"),
	CCKEY_NOT_COV_CLOSE				("not_cov.close"),
	CCKEY_NOT_COV_TOPIC				("not_cov.topic"),
	CCKEY_NOT_COV_PROFILE			("not_cov.profile"),
	CCKEY_NOT_COV_IWK				("not_cov.iwk"),
	CCKEY_NOT_COV_COMMENT			("not_cov.comment"),
	CCKEY_NOT_COV_SHARE				("not_cov.share"),
	CCKEY_NOT_COV_MENU				("not_cov.menu"),
	CCKEY_NOT_COV_COPY				("not_cov.copy"),
	CCKEY_NOT_COV_REPORT			("not_cov.report"),
	CCKEY_NOT_COV_EDIT				("not_cov.edit"),
	CCKEY_NOT_COV_DELETE			("not_cov.delete"),

	// ノート作成画面
	CCKEY_NTP_ATTACH				("ntp.attach"),
	/**
	 * Every ntp entry shares one group with no sub-area, so page and edit actions are told apart
	 * only by the element word, e.g. "ntp.pagenext" versus "ntp.next".
	 */
	CCKEY_NTP_NEXT					("ntp.next"),
	CCKEY_NTP_PREVIEW				("ntp.preview"),
	CCKEY_NTP_EDIT					("ntp.edit"),
	CCKEY_NTP_NOTEDELETE			("ntp.notedelete"),
	CCKEY_NTP_COMPLETE				("ntp.complete"),
	CCKEY_NTP_ADD					("ntp.add"),
	CCKEY_NTP_GROUPPOST					("ntp.grouppost"),
	CCKEY_NTP_PAGENEXT				("ntp.pagenext"),

	CCKEY_NTP_PAGEATTACH			("ntp.pageattach"),
	CCKEY_NTP_PAGEMOIVE				("ntp.pagemovie"),
	CCKEY_NTP_PAGELINK				("ntp.pagelink"),
	
	CCKEY_NTP_EDITADD				("ntp.editadd"),
	CCKEY_NTP_EDITDELETE			("ntp.editdelete"),
	CCKEY_NTP_EDITCONFIRM			("ntp.editconfirm"),

	CCKEY_NOT_PAG_WEB				("not_pag.web"),
	CCKEY_NOT_PAG_CLOSE				("not_pag.close"),
	CCKEY_NOT_PAG_COMMENT			("not_pag.comment"),
	CCKEY_NOT_PAG_IWK				("not_pag.iwk"),
	CCKEY_NOT_PAG_SHARE				("not_pag.share"),
	CCKEY_NOT_PAG_OVERVIEW			("not_pag.overview"),
	CCKEY_NOT_PAG_MENU				("not_pag.menu"),
	CCKEY_NOT_PAG_COPY				("not_pag.copy"),
	CCKEY_NOT_PAG_REPORT			("not_pag.report"),
	CCKEY_NOT_PAG_EDIT				("not_pag.edit"),
	CCKEY_NOT_PAG_DELETE			("not_pag.delete"),
	
	CCKEY_NOT_FIN_COVER			("not_fin.cover"),
	CCKEY_NOT_FIN_PROFILE		("not_fin.profile"),
	CCKEY_NOT_FIN_FOLLOW		("not_fin.follow"),
	CCKEY_NOT_FIN_LINE			("not_fin.line"),
	CCKEY_NOT_FIN_FACEBOOK		("not_fin.facebook"),
	CCKEY_NOT_FIN_TWITTER		("not_fin.twitter"),
	CCKEY_NOT_FIN_OTHERS		("not_fin.others"),
	CCKEY_NOT_FIN_MENU			("not_fin.menu"),
	CCKEY_NOT_FIN_COPY			("not_fin.copy"),
	CCKEY_NOT_FIN_REPORT		("not_fin.report"),
	CCKEY_NOT_FIN_EDIT			("not_fin.edit"),
	CCKEY_NOT_FIN_DELETE		("not_fin.delete"),
	
	// ノート系
	CCKEY_NOL_REC_TAB				("nol_rec.tab"),
	CCKEY_NOL_REC_CONTENT			("nol_rec.content"),
	CCKEY_NOL_REC_PROFILE			("nol_rec.profile"),
	CCKEY_NOL_REC_TOPIC				("nol_rec.topic"),

	CCKEY_NOL_TOP_TAB				("nol_top.tab"),
	CCKEY_NOL_TOP_CONTENT			("nol_top.content"),
	CCKEY_NOL_TOP_PROFILE			("nol_top.profile"),
	CCKEY_NOL_TOP_TOPIC				("nol_top.topic"),
	
	CCKEY_TEN_NOTE_CONTENT				("ten_note.content"),
	CCKEY_TEN_NOTE_PROFILE				("ten_note.profile"),
	CCKEY_TEN_NOTE_TOPIC				("ten_note.topic"),
	
	// フォロワー
	CCKEY_MFL_FOLLOWER				("mfl.follower"),
	/**
	 * mfl and pfl carry the same four suffixes (follower, follow, followon, followoff).
	 */
	CCKEY_MFL_FOLLOW				("mfl.follow"),
	CCKEY_MFL_FOLLOWON				("mfl.followon"),
	CCKEY_MFL_FOLLOWOFF				("mfl.followoff"),

	// ユーザーフォロワー
	CCKEY_PFL_FOLLOWER				("pfl.follower"),
	CCKEY_PFL_FOLLOW				("pfl.follow"),
	CCKEY_PFL_FOLLOWON				("pfl.followon"),
	CCKEY_PFL_FOLLOWOFF				("pfl.followoff"),
	
	// 検索系
	CCKEY_SRC_QUESTION				("src.question"),
	/**
	 * These src entries continue the src group begun near the top. Nothing requires a group's
	 * constants to be adjacent, so ordinal order does not follow grouping.
	 */
	CCKEY_SRC_AMA					("src.ama"),
	CCKEY_SRC_NOTE					("src.note"),
	CCKEY_SRC_TOPIC					("src.topic"),
	CCKEY_SRC_NICKNAME				("src.nickname"),
	
	/**
	 * The semicolon ends the constant list. Java allows the trailing comma after the last
	 * constant, so a constant can be added above without editing the previous line.
	 */
	;

	/**
	 * Holds this constant's code string. The field is not final, so setnClickCode can replace it
	 * after construction; because each enum constant is one shared instance, the new value is seen
	 * by everyone holding that constant.
	 */
	private String nClickCode;

	/**
	 * Runs once for each constant while the enum class initializes, in declaration order. It
	 * stores the argument as given, with no check for null, emptiness or a dot.
	 */
	private ClickType(String code) {
		this.nClickCode = code;		
	}

	/**
	 * Returns whatever the field holds now, which is the constructor's string unless setnClickCode
	 * has replaced it. For CCKEY_MNU_HOME that is "mnu.home"; for CCKEY_PKU_QUE_GROUP_N it is the
	 * unformatted pattern.
	 */
	public String getnClickCode() {
		return nClickCode;
	}

	/**
	 * Overwrites the code for this constant across the whole process. name(), ordinal() and
	 * valueOf() keep working unchanged while getnClickCode returns the new string. Passing null
	 * makes later getnClickCode calls return null.
	 */
	public void setnClickCode(String nClickCode) {
		this.nClickCode = nClickCode;
	}
	
}
