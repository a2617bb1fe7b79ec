/*
 * Looks up a drawable resource ID for a trip leg note from its key, and returns null when no icon
 * matches. The key is trimmed before matching. Matching is then exact and case-sensitive, so only
 * the listed uppercase codes and digits produce an icon. Each code maps to the drawable whose name
 * ends in the lowercase form of that code, which keeps the table easy to extend.
 */
package app.ui.util

import ch.bls.vbe.R
import ch.bls.vbe.domain.model.hafas.tripV2.LegNote

/**
 * The getter runs on every access rather than being stored, so it follows the current key. A null
 * result does not tell an unknown key apart from a missing one. Either way the caller gets no
 * icon.
 */
val LegNote.iconRef: Int?
    get() {
        // Trimming strips surrounding whitespace, so a key such as " P " matches the "P" branch
        // and yields ic_leg_note_p. A null key passes through the safe call as null, matches no
        // branch and falls to else. Case is not normalised, so "p" or "aa" return null even though
        // "P" and "AA" have icons. Branches compare whole strings with equals, so "PA" never
        // matches "P" or "A". To add a code, add a branch here and a drawable named after it.
        // Otherwise the reference to R.drawable will not compile.
        return when (key?.trim()) {
            "1" -> R.drawable.ic_leg_note_1
            "2" -> R.drawable.ic_leg_note_2
            "B" -> R.drawable.ic_leg_note_b
            "P" -> R.drawable.ic_leg_note_p
            "R" -> R.drawable.ic_leg_note_r
            "S" -> R.drawable.ic_leg_note_s
            "X" -> R.drawable.ic_leg_note_x
            "Y" -> R.drawable.ic_leg_note_y
            "Z" -> R.drawable.ic_leg_note_z
            "AA" -> R.drawable.ic_leg_note_aa
            "AF" -> R.drawable.ic_leg_note_af
            "AT" -> R.drawable.ic_leg_note_at
            "AW" -> R.drawable.ic_leg_note_aw
            "BB" -> R.drawable.ic_leg_note_bb
            "BE" -> R.drawable.ic_leg_note_be
            "BI" -> R.drawable.ic_leg_note_bi
            "BK" -> R.drawable.ic_leg_note_bk
            "BL" -> R.drawable.ic_leg_note_bl
            "BR" -> R.drawable.ic_leg_note_br
            "BS" -> R.drawable.ic_leg_note_bs
            "BV" -> R.drawable.ic_leg_note_bv
            "BZ" -> R.drawable.ic_leg_note_bz
            "CC" -> R.drawable.ic_leg_note_cc
            "DS" -> R.drawable.ic_leg_note_ds
            "DZ" -> R.drawable.ic_leg_note_dz
            "EP" -> R.drawable.ic_leg_note_ep
            "FA" -> R.drawable.ic_leg_note_fa
            "FL" -> R.drawable.ic_leg_note_fl
            "FS" -> R.drawable.ic_leg_note_fs
            "FW" -> R.drawable.ic_leg_note_fw
            "FZ" -> R.drawable.ic_leg_note_fz
            "GK" -> R.drawable.ic_leg_note_gk
            "GL" -> R.drawable.ic_leg_note_gl
            "GN" -> R.drawable.ic_leg_note_gn
            "GP" -> R.drawable.ic_leg_note_gp
            "GR" -> R.drawable.ic_leg_note_gr
            "GX" -> R.drawable.ic_leg_note_gx
            "GZ" -> R.drawable.ic_leg_note_gz
            "HK" -> R.drawable.ic_leg_note_hk
            "HN" -> R.drawable.ic_leg_note_hn
            "II" -> R.drawable.ic_leg_note_ii
            "JE" -> R.drawable.ic_leg_note_je
            "KB" -> R.drawable.ic_leg_note_kb
            "KW" -> R.drawable.ic_leg_note_kw
            "LC" -> R.drawable.ic_leg_note_lc
            "LE" -> R.drawable.ic_leg_note_le
            "ME" -> R.drawable.ic_leg_note_me
            "MI" -> R.drawable.ic_leg_note_mi
            "MO" -> R.drawable.ic_leg_note_mo
            "MP" -> R.drawable.ic_leg_note_mp
            "NF" -> R.drawable.ic_leg_note_nf
            "NJ" -> R.drawable.ic_leg_note_nj
            "NV" -> R.drawable.ic_leg_note_nv
            "OB" -> R.drawable.ic_leg_note_ob
            "OM" -> R.drawable.ic_leg_note_om
            "PA" -> R.drawable.ic_leg_note_pa
            "PH" -> R.drawable.ic_leg_note_ph
            "PL" -> R.drawable.ic_leg_note_pl
            "PR" -> R.drawable.ic_leg_note_pr
            "RB" -> R.drawable.ic_leg_note_rb
            "RC" -> R.drawable.ic_leg_note_rc
            "RE" -> R.drawable.ic_leg_note_re
            "RQ" -> R.drawable.ic_leg_note_rq
            "RR" -> R.drawable.ic_leg_note_rr
            "RS" -> R.drawable.ic_leg_note_rs
            "RT" -> R.drawable.ic_leg_note_rt
            "RY" -> R.drawable.ic_leg_note_ry
            "RZ" -> R.drawable.ic_leg_note_rz
            "SB" -> R.drawable.ic_leg_note_sb
            "SC" -> R.drawable.ic_leg_note_sc
            "SD" -> R.drawable.ic_leg_note_sd
            "SF" -> R.drawable.ic_leg_note_sf
            "SH" -> R.drawable.ic_leg_note_sh
            "SK" -> R.drawable.ic_leg_note_sk
            "SL" -> R.drawable.ic_leg_note_sl
            "SM" -> R.drawable.ic_leg_note_sm
            "SN" -> R.drawable.ic_leg_note_sn
            "SV" -> R.drawable.ic_leg_note_sv
            "SZ" -> R.drawable.ic_leg_note_sz
            "TA" -> R.drawable.ic_leg_note_ta
            "TD" -> R.drawable.ic_leg_note_td
            "TF" -> R.drawable.ic_leg_note_tf
            "TG" -> R.drawable.ic_leg_note_tg
            "TK" -> R.drawable.ic_leg_note_tk
            "TN" -> R.drawable.ic_leg_note_tn
            "TS" -> R.drawable.ic_leg_note_ts
            "TT" -> R.drawable.ic_leg_note_tt
            "TX" -> R.drawable.ic_leg_note_tx
            "UK" -> R.drawable.ic_leg_note_uk
            "VB" -> R.drawable.ic_leg_note_vb
            "VC" -> R.drawable.ic_leg_note_vc
            "VI" -> R.drawable.ic_leg_note_vi
            "VL" -> R.drawable.ic_leg_note_vl
            "VN" -> R.drawable.ic_leg_note_vn
            "VO" -> R.drawable.ic_leg_note_vo
            "VP" -> R.drawable.ic_leg_note_vp
            "VR" -> R.drawable.ic_leg_note_vr
            "VT" -> R.drawable.ic_leg_note_vt
            "VX" -> R.drawable.ic_leg_note_vx
            "WB" -> R.drawable.ic_leg_note_wb
            "WL" -> R.drawable.ic_leg_note_wl
            "WR" -> R.drawable.ic_leg_note_wr
            "WS" -> R.drawable.ic_leg_note_ws
            "WV" -> R.drawable.ic_leg_note_wv
            "XP" -> R.drawable.ic_leg_note_xp
            "XR" -> R.drawable.ic_leg_note_xr
            "XT" -> R.drawable.ic_leg_note_xt
            "YB" -> R.drawable.ic_leg_note_yb
            "YM" -> R.drawable.ic_leg_note_ym
            "YT" -> R.drawable.ic_leg_note_yt
            "ZM" -> R.drawable.ic_leg_note_zm
            "ABTEILKINDERWAGEN" -> R.drawable.ic_leg_note_abteilkinderwagen
            else -> null
        }
    }
