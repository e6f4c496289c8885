package tr.gov.norverix.uekae.esya.api.common.bundle;

import java.util.ListResourceBundle;

public class GenelBundle_tr extends ListResourceBundle {

    protected static Object[][] mGenelContents;
    static
    {
        // Decodes the packed string table; each entry is XOR-masked with a 7-character rolling key.
        String[] strings = new String[820];
        int limit = 13370;
        int count = 0;
        String packed = "";
        char length = '\u001a';
        int pos = -1;
        outer:
        while (!packed.isEmpty()) {
            int start = pos + 1;
            String chunk = packed.substring(start, start + length);
            int phase = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int slot = index % 7;
                    int mask = slot == 0 ? 79
                            : slot == 1 ? 66
                            : slot == 2 ? 45
                            : slot == 3 ? 69
                            : slot == 4 ? 105
                            : slot == 5 ? 102
                            : 82;
                    chars[index] = (char) (mask ^ chars[index]);
                    index++;
                } while (index < chars.length);

                strings[count++] = new String(chars).intern();
                int end;
                if (phase != 0) {
                    int next = start + length;
                    if (next < limit) {
                        length = packed.charAt(next);
                        pos = next;
                        continue outer;
                    }
                    packed = "";
                    end = -1;
                    limit = 10;
                    length = '\u0004';
                } else {
                    end = start + length;
                    if (end >= limit) {
                        mGenelContents = new Object[][]{{strings[793], strings[587]}, {strings[121], strings[807]},
                                {strings[287], strings[648]}, {strings[559], strings[211]}, {strings[331], strings[26]}, {strings[500], strings[643]},
                                {strings[218], strings[547]}, {strings[622], strings[402]}, {strings[140], strings[443]}, {strings[679], strings[671]},
                                {strings[509], strings[561]}, {strings[818], strings[719]}, {strings[151], strings[419]}, {strings[412], strings[108]},
                                {strings[525], strings[477]}, {strings[503], strings[657]}, {strings[745], strings[102]}, {strings[250], strings[598]},
                                {strings[522], strings[62]}, {strings[70], strings[750]}, {strings[338], strings[544]}, {strings[213], strings[98]},
                                {strings[411], strings[711]}, {strings[682], strings[236]}, {strings[434], strings[469]}, {strings[754], strings[758]},
                                {strings[377], strings[672]}, {strings[53], strings[238]}, {strings[43], strings[30]}, {strings[709], strings[36]},
                                {strings[819], strings[35]}, {strings[153], strings[340]}, {strings[215], strings[789]}, {strings[398], strings[670]},
                                {strings[130], strings[23]}, {strings[80], strings[392]}, {strings[46], strings[780]}, {strings[613], strings[649]},
                                {strings[384], strings[488]}, {strings[152], strings[521]}, {strings[138], strings[319]}, {strings[158], strings[438]},
                                {strings[292], strings[141]}, {strings[14], strings[715]}, {strings[694], strings[796]}, {strings[795], strings[71]},
                                {strings[805], strings[726]}, {strings[581], strings[312]}, {strings[752], strings[501]}, {strings[631], strings[409]},
                                {strings[456], strings[276]}, {strings[437], strings[94]}, {strings[599], strings[416]}, {strings[420], strings[295]},
                                {strings[707], strings[589]}, {strings[440], strings[528]}, {strings[11], strings[710]}, {strings[661], strings[27]},
                                {strings[802], strings[90]}, {strings[189], strings[106]}, {strings[585], strings[647]}, {strings[78], strings[1]},
                                {strings[378], strings[22]}, {strings[63], strings[514]}, {strings[645], strings[770]}, {strings[355], strings[285]},
                                {strings[483], strings[369]}, {strings[751], strings[650]}, {strings[56], strings[115]}, {strings[524], strings[227]},
                                {strings[162], strings[608]}, {strings[494], strings[310]}, {strings[209], strings[116]}, {strings[229], strings[738]},
                                {strings[68], strings[785]}, {strings[28], strings[222]}, {strings[356], strings[769]}, {strings[702], strings[733]},
                                {strings[251], strings[389]}, {strings[200], strings[216]}, {strings[673], strings[408]}, {strings[100], strings[460]},
                                {strings[811], strings[774]}, {strings[708], strings[604]}, {strings[164], strings[82]}, {strings[328], strings[5]},
                                {strings[690], strings[175]}, {strings[546], strings[16]}, {strings[502], strings[601]}, {strings[446], strings[60]},
                                {strings[257], strings[103]}, {strings[9], strings[332]}, {strings[210], strings[277]}, {strings[680], strings[512]},
                                {strings[126], strings[623]}, {strings[634], strings[574]}, {strings[448], strings[291]}, {strings[685], strings[515]},
                                {strings[784], strings[668]}, {strings[149], strings[435]}, {strings[573], strings[764]}, {strings[560], strings[359]},
                                {strings[814], strings[666]}, {strings[568], strings[231]}, {strings[520], strings[167]}, {strings[256], strings[569]},
                                {strings[44], strings[192]}, {strings[246], strings[703]}, {strings[620], strings[177]}, {strings[410], strings[254]},
                                {strings[556], strings[570]}, {strings[691], strings[298]}, {strings[391], strings[314]}, {strings[740], strings[461]},
                                {strings[217], strings[323]}, {strings[487], strings[609]}, {strings[374], strings[259]}, {strings[226], strings[794]},
                                {strings[471], strings[326]}, {strings[379], strings[15]}, {strings[746], strings[423]}, {strings[586], strings[618]},
                                {strings[195], strings[741]}, {strings[193], strings[629]}, {strings[160], strings[185]}, {strings[4], strings[325]},
                                {strings[239], strings[716]}, {strings[591], strings[534]}, {strings[540], strings[223]}, {strings[615], strings[375]},
                                {strings[452], strings[283]}, {strings[577], strings[565]}, {strings[45], strings[422]}, {strings[612], strings[334]},
                                {strings[125], strings[545]}, {strings[142], strings[721]}, {strings[481], strings[511]}, {strings[516], strings[397]},
                                {strings[253], strings[809]}, {strings[318], strings[144]}, {strings[736], strings[755]}, {strings[178], strings[663]},
                                {strings[104], strings[81]}, {strings[275], strings[442]}, {strings[507], strings[117]}, {strings[69], strings[605]},
                                {strings[145], strings[550]}, {strings[61], strings[353]}, {strings[532], strings[66]}, {strings[683], strings[252]},
                                {strings[297], strings[773]}, {strings[775], strings[734]}, {strings[109], strings[697]}, {strings[127], strings[197]},
                                {strings[485], strings[64]}, {strings[638], strings[506]}, {strings[760], strings[778]}, {strings[281], strings[74]},
                                {strings[732], strings[339]}, {strings[399], strings[75]}, {strings[489], strings[47]}, {strings[749], strings[447]},
                                {strings[128], strings[243]}, {strings[201], strings[266]}, {strings[771], strings[349]}, {strings[258], strings[183]},
                                {strings[542], strings[366]}, {strings[474], strings[380]}, {strings[659], strings[496]}, {strings[720], strings[0]},
                                {strings[247], strings[689]}, {strings[51], strings[76]}, {strings[790], strings[413]}, {strings[382], strings[739]},
                                {strings[168], strings[687]}, {strings[706], strings[621]}, {strings[492], strings[31]}, {strings[188], strings[133]},
                                {strings[548], strings[150]}, {strings[7], strings[441]}, {strings[89], strings[792]}, {strings[368], strings[458]},
                                {strings[535], strings[230]}, {strings[307], strings[729]}, {strings[787], strings[815]}, {strings[388], strings[370]},
                                {strings[417], strings[39]}, {strings[549], strings[58]}, {strings[788], strings[344]}, {strings[324], strings[21]},
                                {strings[414], strings[635]}, {strings[92], strings[10]}, {strings[801], strings[508]}, {strings[747], strings[465]},
                                {strings[169], strings[41]}, {strings[25], strings[595]}, {strings[607], strings[714]}, {strings[765], strings[454]},
                                {strings[722], strings[674]}, {strings[590], strings[737]}, {strings[72], strings[665]}, {strings[495], strings[123]},
                                {strings[32], strings[654]}, {strings[13], strings[424]}, {strings[18], strings[530]}, {strings[371], strings[688]},
                                {strings[114], strings[99]}, {strings[124], strings[400]}, {strings[147], strings[159]}, {strings[658], strings[588]},
                                {strings[444], strings[600]}, {strings[518], strings[692]}, {strings[48], strings[523]}, {strings[232], strings[427]},
                                {strings[418], strings[632]}, {strings[806], strings[695]}, {strings[91], strings[143]}, {strings[110], strings[86]},
                                {strings[467], strings[280]}, {strings[154], strings[813]}, {strings[669], strings[354]}, {strings[245], strings[756]},
                                {strings[557], strings[482]}, {strings[271], strings[174]}, {strings[684], strings[261]}, {strings[33], strings[428]},
                                {strings[394], strings[768]}, {strings[603], strings[163]}, {strings[667], strings[678]}, {strings[641], strings[766]},
                                {strings[777], strings[233]}, {strings[626], strings[364]}, {strings[812], strings[155]}, {strings[173], strings[360]},
                                {strings[351], strings[54]}, {strings[37], strings[575]}, {strings[316], strings[248]}, {strings[405], strings[761]},
                                {strings[244], strings[705]}, {strings[350], strings[537]}, {strings[676], strings[361]}, {strings[306], strings[221]},
                                {strings[742], strings[698]}, {strings[237], strings[83]}, {strings[212], strings[284]}, {strings[263], strings[301]},
                                {strings[505], strings[111]}, {strings[346], strings[799]}, {strings[172], strings[639]}, {strings[65], strings[479]},
                                {strings[421], strings[311]}, {strings[118], strings[476]}, {strings[79], strings[614]}, {strings[498], strings[330]},
                                {strings[616], strings[262]}, {strings[2], strings[372]}, {strings[357], strings[299]}, {strings[112], strings[767]},
                                {strings[808], strings[539]}, {strings[510], strings[701]}, {strings[264], strings[139]}, {strings[107], strings[744]},
                                {strings[531], strings[627]}, {strings[606], strings[583]}, {strings[40], strings[180]}, {strings[296], strings[759]},
                                {strings[205], strings[352]}, {strings[656], strings[617]}, {strings[553], strings[57]}, {strings[146], strings[491]},
                                {strings[182], strings[455]}, {strings[308], strings[274]}, {strings[376], strings[387]}, {strings[219], strings[207]},
                                {strings[781], strings[49]}, {strings[84], strings[646]}, {strings[119], strings[762]}, {strings[279], strings[50]},
                                {strings[457], strings[120]}, {strings[286], strings[156]}, {strings[655], strings[267]}, {strings[363], strings[660]},
                                {strings[576], strings[731]}, {strings[415], strings[473]}, {strings[362], strings[611]}, {strings[584], strings[329]},
                                {strings[186], strings[728]}, {strings[562], strings[171]}, {strings[235], strings[450]}, {strings[38], strings[224]},
                                {strings[383], strings[157]}, {strings[636], strings[816]}, {strings[430], strings[166]}, {strings[52], strings[800]},
                                {strings[597], strings[385]}, {strings[404], strings[470]}, {strings[425], strings[543]}, {strings[662], strings[797]},
                                {strings[696], strings[341]}, {strings[717], strings[203]}, {strings[677], strings[619]}, {strings[625], strings[190]},
                                {strings[191], strings[652]}, {strings[134], strings[564]}, {strings[541], strings[640]}, {strings[176], strings[3]},
                                {strings[486], strings[653]}, {strings[242], strings[431]}, {strings[439], strings[29]}, {strings[628], strings[723]},
                                {strings[596], strings[459]}, {strings[610], strings[572]}, {strings[206], strings[526]}, {strings[686], strings[24]},
                                {strings[445], strings[272]}, {strings[517], strings[249]}, {strings[429], strings[342]}, {strings[497], strings[367]},
                                {strings[592], strings[294]}, {strings[651], strings[580]}, {strings[783], strings[321]}, {strings[453], strings[343]},
                                {strings[260], strings[464]}, {strings[395], strings[17]}, {strings[433], strings[93]}, {strings[406], strings[432]},
                                {strings[552], strings[763]}, {strings[633], strings[664]}, {strings[348], strings[293]}, {strings[315], strings[804]},
                                {strings[748], strings[95]}, {strings[791], strings[113]}, {strings[681], strings[499]}, {strings[644], strings[466]},
                                {strings[675], strings[551]}, {strings[704], strings[135]}, {strings[132], strings[194]}, {strings[270], strings[779]},
                                {strings[566], strings[602]}, {strings[255], strings[101]}, {strings[225], strings[725]}, {strings[67], strings[554]},
                                {strings[533], strings[436]}, {strings[198], strings[727]}, {strings[365], strings[578]}, {strings[693], strings[555]},
                                {strings[462], strings[558]}, {strings[278], strings[19]}, {strings[12], strings[724]}, {strings[536], strings[817]},
                                {strings[170], strings[490]}, {strings[313], strings[214]}, {strings[642], strings[42]}, {strings[478], strings[161]},
                                {strings[593], strings[712]}, {strings[504], strings[148]}, {strings[426], strings[136]}, {strings[358], strings[241]},
                                {strings[165], strings[302]}, {strings[336], strings[718]}, {strings[700], strings[240]}, {strings[187], strings[234]},
                                {strings[204], strings[290]}, {strings[624], strings[699]}, {strings[8], strings[582]}, {strings[396], strings[538]},
                                {strings[289], strings[196]}, {strings[798], strings[772]}, {strings[519], strings[122]}, {strings[401], strings[449]},
                                {strings[335], strings[393]}, {strings[184], strings[129]}, {strings[407], strings[630]}, {strings[594], strings[77]},
                                {strings[282], strings[782]}, {strings[753], strings[390]}, {strings[513], strings[300]}, {strings[475], strings[527]},
                                {strings[345], strings[713]}, {strings[317], strings[563]}, {strings[347], strings[337]}, {strings[179], strings[59]},
                                {strings[269], strings[480]}, {strings[320], strings[579]}, {strings[73], strings[386]}, {strings[85], strings[468]},
                                {strings[309], strings[199]}, {strings[181], strings[333]}, {strings[451], strings[87]}, {strings[220], strings[373]},
                                {strings[735], strings[265]}, {strings[463], strings[493]}, {strings[484], strings[327]}, {strings[637], strings[472]},
                                {strings[304], strings[757]}, {strings[97], strings[567]}, {strings[571], strings[208]}, {strings[288], strings[131]},
                                {strings[730], strings[6]}, {strings[305], strings[228]}, {strings[786], strings[810]}, {strings[55], strings[743]},
                                {strings[268], strings[105]}, {strings[381], strings[273]}, {strings[803], strings[96]}, {strings[34], strings[303]},
                                {strings[88], strings[776]}, {strings[20], strings[403]}, {strings[137], strings[529]}, {strings[202], strings[322]}};
                        break outer;
                    }
                    length = packed.charAt(end);
                }
                start = end + 1;
                chunk = packed.substring(start, start + length);
                phase = 0;
            }
        }
    }

    @Override
    public Object[][] getContents() {
        return mGenelContents;
    }
}
