package app.scratch2;

/**
 * Small crossword grids of Card_Deluxe_Cashword, ten in each table, laid out like EncodedTable:
 * a layout is 130 bytes, the 7x7 grid (cell x, y at x * 7 + y) and then the 9 words of 9 bytes
 * each (6 letters padded with 0, start x, start y and direction), in the length order 6, 6, 5,
 * 5, 4, 4, 4, 3, 3.
 */
public class SideLayoutsA {
    public static byte[][] first = BoardLayoutsA.layouts(7, 6,
            "FUTILE.I.R...ANEED..ID.N.EARSIDED....S.I.....STOP",
            ".GRISLY..I.N.A..SNACKE.K.G.KVAST..EE...SODNET....",
            ".Z....H.O.ISLEHOT.I.RE.OUNCEA.U.E..THROWN...S.Y..",
            ".R......OWNS...B..A.S.SEAMENV.R.P.OI.ABLERADS.E.E",
            "O.TRIBEWHO.T.AN.G.E.R.BARMAN.A..S.E.R....R.NUTS..",
            "D.J.CHIAMUSE.NM.M.D.KPUPPET.E.Y..A.R....C....BLOW",
            ".....G.B..DOESE.S..N.ALCOVE.K.O.E.IE.U.TANDARES.N",
            "..BLOC.WHO..A...ABORT.A.E.E..BARTER.L.T.R..ECHO..",
            "M.MEMO.I.O.A.LLIVED.EK.E.A.N.GRIMED..S..G.....AGE",
            ".....L.G..CLAMO.E..R.SHAVED.S.S.K.SI.E.EELPILED.Y");
    public static byte[][] second = BoardLayoutsA.layouts(7, 6,
            ".RIVAL..O.E...HOORAH..M.G.A.PYRE.R.I..DOTSNOW....",
            ".....D.M..IDOLA.W..E.CLAMOR.I.R.A.NNUDER.EG.S.SAT",
            "ICON....L....O.I..E.B.PASTELG.M.H.IA.PRONGPAS.S.E",
            "GRUB....E..A...COFFER.T..F.APANDA.K..A.ICE.SPAR..",
            "OLD....V..OUCHAWED.O..I.D.U.LESSEN..L...T..DIMLY.",
            "ODDS....A....S.T..K.P.AWHILEE.I.T.EBAN.E.DB.GUSTS",
            ".METRIC.Y.O..LSTOP..I.H..S.MASSET.B....UPS.GARB..",
            "S......QUAKED.U..N.U.A..OVERDRAW.L..A.NEEDONE..D.",
            "....N..PLANE...A..TOTOVEN..H.I.USER.S.M..O.HUBBUB",
            ".....H.ALSO.U.C.U..T.HONORS.E.K.A.ASNEER.S..N.ELK");
    public static byte[][] third = BoardLayoutsA.layouts(7, 6,
            ".U....WEPIC..E.S.HIDEZ..E.O.I.ACINGN..K.U.CLOSET.",
            "....S.EC.SQUADACE.R.GS.R.G.EHAMMED...O..I.CANT.M.",
            "SNOUTS.T...O..O..ROSERUT.L.NE.O.E.V..MUDDYEVE....",
            ".BLAB...O..L.H.PSEUDO..I.R.N..DISCOUSE...R...BIBS",
            "SETTLE.H.H...AUNIT..RN.C.INKTOKEN..S...C.....THIS",
            "OGLING.R.E.E..INANE.LG.N.D.AI..USEDN..R..E..GNU..",
            "SASH...C...PANRETRY.EI.I.R.TBUDGET.E.E.....ISLE..",
            "USE.....U..S...EDIT.RC.O.R.IH.GLEAME.M.A.SFLASKS.",
            "...S.A..PENES..A.A.H.TIER..T.N.ETCH.T..O.I.SUPERS",
            "GILD...U...BUDZEBRA..Z.U.D..LUSTED.E.E..O...DUPE.");
}
