precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
	vec2 uv = vTextureCoord;
	float shift = 0.01 * sin(uv.y * 50.0 + iGlobalTime * 10.0);
	vec4 c = texture2D(sTexture, vec2(uv.x + shift, uv.y));
	float band = 0.9 + 0.1 * sin(uv.y * iResolution.y + iGlobalTime * 30.0);
	gl_FragColor = vec4(c.rgb * band, c.a);
}
